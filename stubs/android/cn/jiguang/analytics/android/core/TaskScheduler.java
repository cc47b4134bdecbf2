// Stand-in for JiGuang JAnalytics (cn.jiguang.analytics.android.core.TaskScheduler): logs the page stays it is given.
package cn.jiguang.analytics.android.core;

import android.util.Log;

import cn.jiguang.analytics.android.model.ViewPath;

public class TaskScheduler {

    private static final TaskScheduler instance = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return instance;
    }

    public void recordPageStay(ViewPath path, long millis) {
        Log.i("JAnalytics", "page stay " + path + " at " + millis);
    }
}
