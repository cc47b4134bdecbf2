/*
 * Process-wide singleton between the host Application, the game activity and the SDK plugins. The
 * Application must call onAppAttachBaseContext first: it loads the asset config into SDKParams,
 * loads plugin info and builds the application listener list that onAppCreate and
 * onAppConfigurationChanged then walk. init stores the game callback that login, pay and logout
 * results go to, so it must run before any of those. Activity lifecycle calls fan out to every
 * registered activity callback, and a logout counter ties each login verification to the session
 * it started in.
 */
package com.teldetro.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.game.sdk.plugin.NofAnalytics;
import com.teldetro.game.sdk.plugin.NofPay;
import com.teldetro.game.sdk.plugin.NofPush;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.connect.extension.NofExtensionFunc;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK框架核心：Application代理、SDK参数、插件、Activity回调分发和结果回调
 */
public class NofSDK {

    private static final String SDK_CONFIG = "nof_sdk_config.json";
    /**
     * Manifest meta-data key naming an extra NofApplicationListener class created by reflection.
     */
    private static final String APPLICATION_PROXY_NAME = "NOF_APPLICATION_PROXY_NAME";
    /**
     * Code passed to the game's onLogoutResult.
     */
    private static final int LOGOUT_SUCCESS = 8;
    private static NofSDK instance;
    private Application application;
    private SDKParams sdkParams;
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private List<NofApplicationListener> applicationListeners = new ArrayList<NofApplicationListener>();
    /**
     * Copy-on-write, so a callback can register during a dispatch loop without
     * ConcurrentModificationException; that loop keeps iterating the list as it was when it began.
     */
    private List<NofActivityCallback> activityCallbacks = new CopyOnWriteArrayList<NofActivityCallback>();
    private NofConnectSDK.NofSDKCallBack callback;
    /**
     * Set only by a successful auth result and cleared on logout; null means no verified login.
     */
    private NofUToken tokenData;
    private int logouts;

    /**
     * Created lazily on first call, without locking.
     */
    public static NofSDK getInstance() {
        if (instance == null) {
            instance = new NofSDK();
        }
        return instance;
    }

    private NofSDK() {
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        // An unreadable config yields an empty string, which SDKParams turns into an empty object,
        // so every lookup returns its default.
        sdkParams = new SDKParams(NofSDKTools.getAssetConfigs(base, SDK_CONFIG));
        NofPluginFactory.getInstance().loadPluginInfo(base);
        // Cleared first so a repeated attach does not register listeners twice.
        applicationListeners.clear();
        applicationListeners.add(NofExtensionFunc.getInstance());
        String proxyName = getMetaData(base, APPLICATION_PROXY_NAME);
        if (!TextUtils.isEmpty(proxyName)) {
            try {
                // The class needs a public no-arg constructor and must implement
                // NofApplicationListener; any failure is only printed and the list keeps the
                // extension listener alone.
                applicationListeners.add((NofApplicationListener) Class.forName(proxyName).newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (NofApplicationListener listener : applicationListeners) {
            listener.onNofProxyAttachBaseContext(base);
        }
    }

    public void onAppCreate(Application application) {
        this.application = application;
        for (NofApplicationListener listener : applicationListeners) {
            listener.onNofProxyCreate();
        }
        NofExtensionFunc.getInstance().initListener();
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (NofApplicationListener listener : applicationListeners) {
            listener.onNofProxyConfigurationChanged(newConfig);
        }
    }

    private String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing meta-data bundle or key gives null, which the caller treats as no proxy.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 游戏Activity中初始化：记录游戏回调，创建支付、推送、统计插件
     */
    public void init(Activity activity, NofConnectSDK.NofSDKCallBack callback) {
        // Every login, pay and logout result calls this callback without a null check, so init
        // must precede them.
        this.callback = callback;
        NofPay.getInstance().init(activity);
        NofPush.getInstance().init(activity);
        NofAnalytics.getInstance().init(activity);
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    /**
     * These flags come from the asset config; an absent key reads as false.
     */
    public boolean changeSDK() {
        return sdkParams.getBoolean("changeSDK");
    }

    public boolean showFloatButton() {
        return sdkParams.getBoolean("showFloatButton");
    }

    public boolean showThirdLoginType() {
        return sdkParams.getBoolean("showThirdLoginType");
    }

    public boolean saveUserInfoInSD() {
        return sdkParams.getBoolean("saveUserInfoInSD");
    }

    public NofUToken getUToken() {
        return tokenData;
    }

    /**
     * On the main thread the runnable runs before this returns; from any other thread it is queued
     * on the main looper.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainThreadHandler.post(runnable);
        }
    }

    public void setActivityCallback(NofActivityCallback activityCallback) {
        // Null and already-registered callbacks are ignored, so one object gets one dispatch per
        // event.
        if (!activityCallbacks.contains(activityCallback) && activityCallback != null) {
            activityCallbacks.add(activityCallback);
        }
    }

    /**
     * 平台登录成功，到服务器验证登录参数后回调验证结果
     */
    public void onLoginResult(String result) {
        NofLogUtils.i("login result:" + result);
        // E.g. login starts with logouts at 3; a logout before the reply makes it 4, so the reply
        // is ignored and its token never reaches the game.
        final int logoutsAtLogin = logouts;
        NofApi.getInstance().verifyToken(result, new NofHttpCallBack<NofUToken>() {
            @Override
            public void onSuccess(NofUToken token) {
                super.onSuccess(token);
                if (logoutsAtLogin == logouts) {
                    onAuthResult(token);
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                NofLogUtils.e("verify token fail:" + e.getMessage());
                if (logoutsAtLogin == logouts) {
                    // A failed request reaches the game as a new empty NofUToken instead of an
                    // error.
                    onAuthResult(new NofUToken());
                }
            }
        });
    }

    private void onAuthResult(NofUToken token) {
        NofLogUtils.i("auth result:" + token.isSuc() + ",userID:" + token.getUserID());
        // Only a successful token is kept; a failed one clears any earlier login.
        tokenData = token.isSuc() ? token : null;
        NofExtensionFunc.getInstance().onAuthResult(token);
        callback.onLoginResult(token);
    }

    /**
     * 支付结果 10:成功 11:失败，msg格式 "orderId:xxx,pay success"
     */
    public void onResult(int code, String msg) {
        NofLogUtils.i("onResult code:" + code + ",msg:" + msg);
        // The extension layer hears first; the game callback gets only the code.
        NofExtensionFunc.getInstance().onPayResult(code, msg);
        callback.onPayResult(code);
    }

    public void onLogout() {
        logouts++; // 注销前发出的登录验证，其结果属于已注销的玩家，回来后丢弃
        // Cleared before the game is told, so getUToken is already null inside onLogoutResult.
        tokenData = null;
        callback.onLogoutResult(LOGOUT_SUCCESS);
    }

    /**
     * Each lifecycle method below forwards its arguments unchanged to every registered callback in
     * registration order.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (NofActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        for (NofActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        for (NofActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onStart();
        }
    }

    public void onPause() {
        for (NofActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onPause();
        }
    }

    public void onResume() {
        for (NofActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onResume();
        }
    }

    public void onNewIntent(Intent intent) {
        for (NofActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onStop() {
        for (NofActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        for (NofActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onDestroy();
        }
    }

    public void onRestart() {
        for (NofActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onRestart();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (NofActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (NofActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onSaveInstanceState(outState);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (NofActivityCallback activityCallback : activityCallbacks) {
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * assets/nof_sdk_config.json中的SDK参数，缺少的键返回false/0/null
     */
    public static class SDKParams {
        /**
         * Never null: a parse failure falls back to an empty object.
         */
        private JSONObject params;

        private SDKParams(String content) {
            try {
                params = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
                params = new JSONObject();
            }
        }

        public String getString(String key) {
            // Null default, so a missing key gives null rather than an empty string.
            return params.optString(key, null);
        }

        public int getInt(String key) {
            // optInt also converts numeric strings, e.g. "5" gives 5; a missing or non-numeric
            // value gives 0.
            return params.optInt(key);
        }

        public boolean getBoolean(String key) {
            // True only for a JSON true or the string "true" in any case; everything else is
            // false.
            return params.optBoolean(key);
        }
    }
}
