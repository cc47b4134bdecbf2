/*
 * Counts started activities to tell when the app as a whole comes to the foreground or goes to the
 * background, and notifies NofExtensionFunc only on those two transitions.
 */
package com.teldetro.gamesdk.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.teldetro.gamesdk.connect.extension.NofExtensionFunc;

/**
 * 根据已启动的Activity数判断游戏切到前台或后台
 */
public class NofActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old count, so only the start that lifts it from 0 to 1
        // reports foreground.
        if (startedCount++ == 0) {
            NofExtensionFunc.getInstance().switchToForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement compares the new count; when one activity opens another, the new one
        // starts before the old one stops (1 → 2 → 1), so only the last stop (1 → 0) reports
        // background.
        if (--startedCount == 0) {
            NofExtensionFunc.getInstance().switchToBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
