/*
 * Event contract for a plugin that receives order, purchase and registration results, a user id,
 * and lifecycle calls. onApplicationCreate runs before any activity exists, and onPause and
 * onResume bracket dialogs.
 */
package com.teldetro.gamesdk.plugin;

public interface INofToutiao {

    void setOrder(String gameOrderId, String productName, String productDesc, int amount, boolean success, int type, String value);

    void setPurchase(String sdkOrderId, String currency, String paymentId, String productDesc, int purchaseAmount, String productId, String productType, boolean success, int paymentType);

    void setRegister(String registerMethod, boolean success);

    void onApplicationCreate();//没有完全初始化，不能调用activity

    void setUserUniqueID(String id);

    void onResume();//添加结束或隐藏dialog后,调用此方法

    void onPause();//添加dialog等会挂起activity的view，调用此方法


}
