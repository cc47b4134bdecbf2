/*
 * Contract for an analytics plugin: level and task progress keyed by id, payment, item and bonus
 * events, account login, logout and level-up, activity resume and pause, and named, login,
 * register and purchase events. isSupportMethod answers, by method name, whether an implementation
 * handles a call.
 */
package com.teldetro.game.sdk;

import android.content.Context;

/**
 * 统计插件接口
 */
public interface NofAnalytics {

    void startLevel(String levelId);

    void failLevel(String levelId);

    void finishLevel(String levelId);

    void startTask(String taskId, String taskName);

    void failTask(String taskId);

    void finishTask(String taskId);

    void pay(double money, int coins);

    void buy(String item, int account, double price);

    void use(String item, int account, double price);

    void bonus(String item, int account, double price, int reason);

    void login(String accountId);

    void logout();

    void levelup(int level);

    void onResume(Context context);

    void onPause(Context context);

    void loginEvent(Context context, String userName, boolean success);

    void registerEvent(Context context, String userName, boolean success);

    void purchaseEvent(Context context, String orderId, String productName, double price, boolean success, int currencyIndex, String currencyAmount, int num);

    void onEvent(Context context, String event);

    boolean isSupportMethod(String methodName);
}
