/*
 * Connects the NofAnalytics interface to the Jiguang JAnalytics library. The constructor must run
 * first: it configures and initializes JAnalyticsInterface and sets the reporting channel. After
 * that, page starts and ends, login, registration, purchase and count events each build a
 * JAnalytics event and pass it to JAnalyticsInterface.onEvent or the page calls. isSupportMethod
 * names the six methods that forward to JAnalytics.
 */
package com.bridezo.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.Currency;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.LoginEvent;
import cn.jiguang.analytics.android.api.PurchaseEvent;
import cn.jiguang.analytics.android.api.RegisterEvent;

import com.teldetro.game.sdk.NofAnalytics;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.http.NofHttpClient;

import java.util.Arrays;

public class SDKAnalytics implements NofAnalytics{

    /**
     * 当前activity
     */
    private Context context;

    /**
     * 接口支持的方法
     */
    private String[] methods = {
            "onResume",
            "onPause",
            "loginEvent",
            "registerEvent",
            "purchaseEvent",
            "onEvent"
    };

    public SDKAnalytics(Activity activity){

        this.context = activity;

        // The SDK's HTTP client debug flag also switches JAnalytics logging, so both follow one
        // setting.
        boolean debug = NofHttpClient.getInstance().isDebug();
        // 设置开启日志,发布时请关闭日志
        JAnalyticsInterface.setDebugMode(debug);
        // 初始化 JAnalytics
        JAnalyticsInterface.init(activity);
        // 初始化崩溃日志收集
        JAnalyticsInterface.initCrashHandler(activity);
        JAnalyticsInterface.setAnalyticsReportPeriod(activity,0);
        // The channel joins the agent and site ids with a hyphen, so agentId 12 and siteId 3 give
        // "12-3".
        String channel = NofBaseInfo.agentId + "-" + NofBaseInfo.siteId;
        JAnalyticsInterface.setChannel(activity,channel);

        Log.d("nof","SDKAnalytics init success!");
    }

    @Override
    public void startLevel(String levelId) {

    }

    @Override
    public void failLevel(String levelId) {

    }

    @Override
    public void finishLevel(String levelId) {

    }

    @Override
    public void startTask(String taskId, String taskName) {

    }

    @Override
    public void failTask(String taskId) {

    }

    @Override
    public void finishTask(String taskId) {

    }

    @Override
    public void pay(double money, int coins) {

    }

    @Override
    public void buy(String item, int account, double price) {

    }

    @Override
    public void use(String item, int account, double price) {

    }

    @Override
    public void bonus(String item, int account, double price, int reason) {

    }

    @Override
    public void login(String accountId) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void levelup(int level) {

    }

    @Override
    public void onResume(Context context) {
        Log.i("nof", "SDKAnalytics onResume");
        // The page name is the context's canonical class name, so onPause computes the same name
        // and the start and end pair up; getCanonicalName returns null for anonymous or local
        // classes.
        JAnalyticsInterface.onPageStart(context, context.getClass().getCanonicalName());
    }

    @Override
    public void onPause(Context context) {
        Log.i("nof", "SDKAnalytics onPause");
        JAnalyticsInterface.onPageEnd(context, context.getClass().getCanonicalName());
    }

    @Override
    public void loginEvent(Context context, String userName, boolean success) {
        Log.i("nof", "SDKAnalytics loginEvent:" + userName + ":" + success);
        LoginEvent lEvent = new LoginEvent(userName,success);
        JAnalyticsInterface.onEvent(context, lEvent);
    }

    @Override
    public void registerEvent(Context context, String userName, boolean success) {
        Log.i("nof", "SDKAnalytics registerEvent:" + userName + ":" + success);
        RegisterEvent rEvent = new RegisterEvent(userName,success);
        JAnalyticsInterface.onEvent(context, rEvent);
    }

    @Override
    public void purchaseEvent(Context context, String orderId, String productName, double price, boolean success, int currencyIndex, String currencyAmount, int num) {
        Log.i("nof", "SDKAnalytics purchaseEvent");

        Currency currency;
        // Only index 0 selects CNY; every other value, negative ones included, falls through to
        // USD.
        if(currencyIndex == 0){
            currency = Currency.CNY;
        }
        else{
            currency = Currency.USD;
        }
        // currencyAmount is passed through as a string without parsing.
        PurchaseEvent pEvent = new PurchaseEvent(orderId,productName,price,success,currency,currencyAmount, num);
        JAnalyticsInterface.onEvent(context, pEvent);
    }

    @Override
    public void onEvent(Context context, String event) {
        Log.i("nof", "SDKAnalytics onEvent:" + event);
        CountEvent cEvent = new CountEvent(event);
        JAnalyticsInterface.onEvent(context, cEvent);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Matching is exact and case-sensitive; a null or unlisted name gives false.
        return Arrays.asList(methods).contains(methodName);
    }
}
