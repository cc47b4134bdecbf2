/*
 * Wraps the analytics plugin of type 5: init builds it through NofPluginFactory with the given
 * activity, and each event or lifecycle call is forwarded only when it exists, so calls before
 * init or with no plugin configured do nothing.
 */
package com.teldetro.game.sdk.plugin;

import android.app.Activity;
import android.content.Context;

import com.teldetro.game.sdk.NofPluginFactory;

/**
 * 统计插件封装
 */
public class NofAnalytics {

    private static final int PLUGIN_TYPE = 5;
    private static NofAnalytics instance;
    private com.teldetro.game.sdk.NofAnalytics analyticsPlugin;

    public static NofAnalytics getInstance() {
        if (instance == null) {
            instance = new NofAnalytics();
        }
        return instance;
    }

    public void init(Activity activity) {
        // A null from the factory leaves the plugin unset; an object of another class makes the
        // cast throw ClassCastException. Calling init again replaces the previous plugin.
        analyticsPlugin = (com.teldetro.game.sdk.NofAnalytics) NofPluginFactory.getInstance().initPlugin(PLUGIN_TYPE, activity);
    }

    public void onEvent(Context context, String event) {
        if (analyticsPlugin != null) {
            analyticsPlugin.onEvent(context, event);
        }
    }

    public void registerEvent(Context context, String userName, boolean success) {
        if (analyticsPlugin != null) {
            analyticsPlugin.registerEvent(context, userName, success);
        }
    }

    public void loginEvent(Context context, String userName, boolean success) {
        if (analyticsPlugin != null) {
            analyticsPlugin.loginEvent(context, userName, success);
        }
    }

    public void onPause(Context context) {
        if (analyticsPlugin != null) {
            analyticsPlugin.onPause(context);
        }
    }

    public void onResume(Context context) {
        if (analyticsPlugin != null) {
            analyticsPlugin.onResume(context);
        }
    }
}
