/*
 * Schedules and runs view-tree traversal: scheduleTraverse queues an activity traversal task and a
 * later delayed traversal on TraverseHandler, while traverseDialogs and traversePopups fetch
 * dialog and popup root views from WindowRoots and pass each one to ViewBinder.bind. Popup
 * traversal also records each root's view path in the shared static lastViewPath. Every method
 * catches any Throwable and only prints its stack trace.
 */
package cn.jiguang.analytics.android.traverse;

import android.view.View;

import cn.jiguang.analytics.android.model.ViewPath;
import cn.jiguang.analytics.android.core.ViewBinder;
import cn.jiguang.analytics.android.traverse.log.Logger;
import cn.jiguang.analytics.android.traverse.util.WindowRoots;
import cn.jiguang.analytics.android.view.ViewConfig;

import java.util.Arrays;

public final class UiTraverse {

    /**
     * Overwritten once per popup root, so after traversePopups it holds the path of the array's
     * last root; it keeps its old value when no popups are found.
     */
    public static ViewPath lastViewPath;

    public static void scheduleTraverse(final long delayMillis) {
        try {
            if (!ViewConfig.isActivityTraverseDisabled()) {
                //统计activity页面
                TraverseHandler.postDelayed(new ActivityTraverseTask(), 1L);
            }
            // Queued at 300 ms whatever the disable flag says, so it runs after the activity task
            // queued at 1 ms.
            TraverseHandler.postDelayed(new DelayedTraverseTask(), 300L);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public static void postTask(Runnable task, long delayMillis) {
        try {
            //固定延迟1毫秒执行
            TraverseHandler.postDelayed(task, 1L);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * 采集dialog界面
     */
    public static void traverseDialogs() {
        try {
            View[] dialogViewRoots = WindowRoots.getDialogRoots();
            Logger.verbose("UiTraverse", "traverseDialogWindow:" + Arrays.toString(dialogViewRoots));
            // A null or empty root array binds nothing.
            if (dialogViewRoots != null && dialogViewRoots.length > 0) {
                for (int i = 0; i < dialogViewRoots.length; i++) {
                    ViewBinder.bind(dialogViewRoots[i]);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 采集popupWindow界面
     */
    public static void traversePopups() {
        try {
            View[] popupViewRoots = WindowRoots.getPopupRoots();
            Logger.verbose("UiTraverse", "traversePopupWindow:" + Arrays.toString(popupViewRoots));
            if (popupViewRoots != null && popupViewRoots.length > 0) {
                for (int i = 0; i < popupViewRoots.length; i++) {
                    ViewBinder.bind(popupViewRoots[i]);
                    lastViewPath = ViewIdUtils.getViewTreePath(popupViewRoots[i]);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
