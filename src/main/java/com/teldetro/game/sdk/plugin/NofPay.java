/*
 * Wraps the pay plugin of type 2, built by init through NofPluginFactory; pay forwards the params
 * to it, or, when no plugin exists, logs and shows the platform pay view and does not use the
 * params.
 */
package com.teldetro.game.sdk.plugin;

import android.app.Activity;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofPluginFactory;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.view.NofViewControl;

/**
 * 支付插件封装
 */
public class NofPay {

    private static final int PLUGIN_TYPE = 2;
    private static NofPay instance;
    private com.teldetro.game.sdk.NofPay payPlugin;

    public static NofPay getInstance() {
        if (instance == null) {
            instance = new NofPay();
        }
        return instance;
    }

    public void init(Activity activity) {
        // Calling init again replaces the plugin with a newly built one.
        payPlugin = (com.teldetro.game.sdk.NofPay) NofPluginFactory.getInstance().initPlugin(PLUGIN_TYPE, activity);
    }

    public void pay(NofPayParams params) {
        if (payPlugin == null) {
            //未配置支付插件时使用平台支付界面
            NofLogUtils.i("no pay plugin, show pay view");
            NofViewControl.getInstance().showPayView();
            return;
        }
        payPlugin.pay(params);
    }
}
