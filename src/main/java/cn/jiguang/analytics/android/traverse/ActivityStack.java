/*
 * Keeps one process-wide weak reference to the last activity passed in, so callers can read it
 * without keeping that activity alive.
 */
package cn.jiguang.analytics.android.traverse;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记录当前显示的activity
 */
public final class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();
    /**
     * Starts empty, so getCurrentActivity returns null before any set or after the activity is
     * collected.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);

    public static ActivityStack getInstance() {
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
