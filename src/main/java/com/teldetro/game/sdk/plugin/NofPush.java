/*
 * Wraps the push plugin of type 3, built by init through NofPluginFactory; addAlias forwards to it
 * and does nothing when init was not called or the factory returned null.
 */
package com.teldetro.game.sdk.plugin;

import android.app.Activity;

import com.teldetro.game.sdk.NofPluginFactory;

/**
 * 推送插件封装
 */
public class NofPush {

    private static final int PLUGIN_TYPE = 3;
    private static NofPush instance;
    private com.teldetro.game.sdk.NofPush pushPlugin;

    public static NofPush getInstance() {
        if (instance == null) {
            instance = new NofPush();
        }
        return instance;
    }

    public void init(Activity activity) {
        pushPlugin = (com.teldetro.game.sdk.NofPush) NofPluginFactory.getInstance().initPlugin(PLUGIN_TYPE, activity);
    }

    public void addAlias(String alias) {
        if (pushPlugin != null) {
            pushPlugin.addAlias(alias);
        }
    }
}
