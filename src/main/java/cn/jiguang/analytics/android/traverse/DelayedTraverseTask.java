/*
 * Runnable that traverses dialogs first and popups second through UiTraverse each time it runs.
 */
package cn.jiguang.analytics.android.traverse;

/**
 * 延迟采集dialog和popupWindow界面
 */
final class DelayedTraverseTask implements Runnable {

    @Override
    public void run() {
        UiTraverse.traverseDialogs();
        UiTraverse.traversePopups();
    }
}
