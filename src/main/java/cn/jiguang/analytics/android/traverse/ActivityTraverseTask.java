/*
 * Runnable that passes the activity currently held by ActivityStack, which may be null, to
 * ViewIdUtils.bindActivity.
 */
package cn.jiguang.analytics.android.traverse;

/**
 * 采集当前activity页面
 */
final class ActivityTraverseTask implements Runnable {

    @Override
    public void run() {
        ViewIdUtils.bindActivity(ActivityStack.getInstance().getCurrentActivity());
    }
}
