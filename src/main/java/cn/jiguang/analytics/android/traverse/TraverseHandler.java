/*
 * Posts tasks with a delay to one handler bound to the main looper, so every task runs on the UI
 * thread.
 */
package cn.jiguang.analytics.android.traverse;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行采集任务
 */
final class TraverseHandler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    static void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
