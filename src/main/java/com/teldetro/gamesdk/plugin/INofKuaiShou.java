/*
 * Event contract for a plugin that hears about app creation and activation, registration, page
 * pause and resume around dialogs, and order and payment data. The two constants are keys for
 * looking up its id and name.
 */
package com.teldetro.gamesdk.plugin;

import android.app.Activity;

public interface INofKuaiShou {

    String NOF_KUAISHOU_ID = "NOF_KUAISHOU_ID";//快手appid的splash key
    String NOF_KUAISHOU_NAME = "NOF_KUAISHOU_NAME";//app名称的splash key
    //注册登录时上传数据
    void onRegister();
    //添加dialog等会挂起activity的view,调用activity的onPagePause
    //添加结束或隐藏dialog后,调用activity的onPageResume
    void onPagePause(Activity activity);
    void onPageResume(Activity activity);

    void onApplicationCreate();

    void onAppActive();//激活
    void onOrderSubmit(String orderId, String productId, String productName, int priceCents, int count, String currency);
    void onPay(String orderId, String productId, String productName, String currencyAmount, int quantity, int price, boolean isVip);

}
