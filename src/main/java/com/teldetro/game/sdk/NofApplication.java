/*
 * Application subclass that runs the superclass step first, then hands each stage to the NofSDK
 * singleton: base context attach, create, and configuration change.
 */
package com.teldetro.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 游戏的Application，把各个阶段交给NofSDK处理
 */
public class NofApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before NofSDK is called so the base context is already attached when NofSDK
        // receives it.
        super.attachBaseContext(base);
        NofSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NofSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NofSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
