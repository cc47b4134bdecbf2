// Stand-in for JiGuang JAnalytics (cn.jiguang.analytics.android.api.JAnalyticsInterface): there is no
// analytics service here. It records each call in `calls` and logs it; init starts the page traversal
// (cn.jiguang.analytics.android.traverse) on every activity resumed and every fragment (the SDK's dialogs) resumed.
package cn.jiguang.analytics.android.api;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.jiguang.analytics.android.traverse.ActivityStack;
import cn.jiguang.analytics.android.traverse.UiTraverse;

import java.util.ArrayList;
import java.util.List;

public class JAnalyticsInterface {

    public static final List<String> calls = new ArrayList<String>();

    private static final FragmentManager.FragmentLifecycleCallbacks FRAGMENTS = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            UiTraverse.scheduleTraverse(0);
        }
    };

    private static void record(String call) {
        calls.add(call);
        Log.i("JAnalytics", call);
    }

    public static void setDebugMode(boolean debug) {
        record("setDebugMode " + debug);
    }

    public static void init(Context context) {
        record("init " + context.getPackageName());
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Pages());
    }

    public static void initCrashHandler(Context context) {
        record("initCrashHandler");
    }

    public static void setAnalyticsReportPeriod(Context context, int period) {
        record("setAnalyticsReportPeriod " + period);
    }

    public static void setChannel(Context context, String channel) {
        record("setChannel " + channel);
    }

    public static void onPageStart(Context context, String pageName) {
        record("onPageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("onPageEnd " + pageName);
    }

    public static void onEvent(Context context, Event event) {
        record("onEvent " + event);
    }

    static class Pages implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            ActivityStack.getInstance().setCurrentActivity(activity);
            activity.getFragmentManager().unregisterFragmentLifecycleCallbacks(FRAGMENTS);
            activity.getFragmentManager().registerFragmentLifecycleCallbacks(FRAGMENTS, true);
            UiTraverse.scheduleTraverse(0);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
