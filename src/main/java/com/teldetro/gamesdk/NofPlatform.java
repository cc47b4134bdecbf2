/*
 * Singleton facade the game calls for every SDK action. nofInitSDK copies app ids from the asset
 * config into NofBaseInfo, sets up update and plugins, then waits for domain resolution before
 * chaining a private key request and a config request; only a config with ret 1 is stored and
 * reported as INIT_SUCCESS, and each rejected or failed request reports INIT_FAIL. The stored
 * config gates login and the verified token held by NofSDK gates payment. The nofOn* methods relay
 * activity events to NofSDK and a few views, and orientation must be set before init, which
 * applies it.
 */
package com.teldetro.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.NofLoginControl;
import com.teldetro.gamesdk.connect.NofPayControl;
import com.teldetro.gamesdk.connect.NofUserInfoChangeListener;
import com.teldetro.gamesdk.connect.NofUserInfoManager;
import com.teldetro.gamesdk.connect.extension.NofExtensionFunc;
import com.teldetro.gamesdk.heartbeat.NofHeartbeatUtils;
import com.teldetro.gamesdk.net.BaseApi;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofBaseBean;
import com.teldetro.gamesdk.net.model.NofConfigBean;
import com.teldetro.gamesdk.net.model.NofLoginInfoBean;
import com.teldetro.gamesdk.net.model.NofPrivateKeyBean;
import com.teldetro.gamesdk.order.NofOrderStatesUtils;
import com.teldetro.gamesdk.plugin.NofJverification;
import com.teldetro.gamesdk.update.NofUpdate;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofDomainUtils;
import com.teldetro.gamesdk.utils.NofGameDurationUtil;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofLoginInfoUtils;
import com.teldetro.gamesdk.utils.NofSharedPreferencesUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofFloatButton;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofProgressDialogUtils;

/**
 * 提供给游戏调用的接口
 */
public class NofPlatform {

    private static final String VERSION = "1.0";
    /**
     * Codes handed to the game's onInitResult.
     */
    private static final int INIT_SUCCESS = 1;
    private static final int INIT_FAIL = 2;
    private static NofPlatform instance;
    /**
     * Applied only in nofInitSDK, so setting it later does not rotate the current activity.
     */
    private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public static NofPlatform getInstance() {
        if (instance == null) {
            instance = new NofPlatform();
        }
        return instance;
    }

    private NofPlatform() {
    }

    /**
     * Returns the portrait constant whatever orientation was set.
     */
    public int getScreenPort() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public void nofSetScreenOrientation(int orientation) {
        NofLogUtils.i("screen orientation:" + orientation);
        this.screenOrientation = orientation;
    }

    public void nofPrintVersion() {
        NofLogUtils.i("nof sdk version:" + VERSION);
    }

    /**
     * 初始化：域名检测 -> 登录前会话 -> 配置，完成后回调游戏onInitResult
     */
    public void nofInitSDK(Activity activity, Bundle savedInstanceState, final NofConnectSDK.NofSDKCallBack callback) {
        NofLogUtils.i("nofInitSDK");
        // Null until NofSDK.onAppAttachBaseContext has loaded the config, so the Application must
        // have forwarded attach first.
        NofSDK.SDKParams params = NofSDK.getInstance().getSDKParams();
        NofBaseInfo.activity = activity;
        activity.setRequestedOrientation(screenOrientation);
        // Keys missing from the config are stored as null.
        NofBaseInfo.appId = params.getString("appId");
        NofBaseInfo.appKey = params.getString("appKey");
        NofBaseInfo.agentId = params.getString("agentId");
        NofBaseInfo.siteId = params.getString("siteId");
        NofBaseInfo.channelId = params.getString("channelId");
        NofUpdate.getInstance().init(activity);
        // Registers the game callback and plugins, then replays onCreate to the activity callbacks
        // registered so far.
        NofSDK.getInstance().init(activity, callback);
        NofSDK.getInstance().onCreate(savedInstanceState);
        NofDomainUtils.getInstance().setDomain(activity, new NofDomainUtils.DomainParseListener() {
            //只初始化一次
            private boolean parsed = false;

            @Override
            public void parseDomainComplete() {
                // The flag belongs to this listener instance, so a second nofInitSDK creates a new
                // one and can run the request chain again.
                if (parsed) {
                    return;
                }
                parsed = true;
                // Requests start only after BaseApi.init, so it stays ahead of getPrivateKey.
                BaseApi.init();
                getPrivateKey(callback);
            }
        });
    }

    /**
     * Second step of init; an error result or failed request ends init with INIT_FAIL and skips
     * the config request.
     */
    private void getPrivateKey(final NofConnectSDK.NofSDKCallBack callback) {
        NofApi.getInstance().getPrivateKey(new NofHttpCallBack<NofPrivateKeyBean>() {
            @Override
            public void onSuccess(NofPrivateKeyBean result) {
                super.onSuccess(result);
                // ret 1 is the only success value; the config request goes out only after it.
                if (result.getRet() == 1) {
                    getConfig(callback);
                } else {
                    NofLogUtils.e("get private key error:" + result.getError() + "," + result.getMsg());
                    onInitResult(callback, INIT_FAIL);
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                NofLogUtils.e("get private key fail:" + e.getMessage());
                onInitResult(callback, INIT_FAIL);
            }
        });
    }

    /**
     * Last step of init; a ret other than 1 or a failed request reports INIT_FAIL.
     */
    private void getConfig(final NofConnectSDK.NofSDKCallBack callback) {
        NofApi.getInstance().getConfig(new NofHttpCallBack<NofConfigBean>() {
            @Override
            public void onSuccess(NofConfigBean result) {
                super.onSuccess(result);
                if (result.getRet() == 1) {
                    // Storing configBean is what lets nofLogin proceed; on failure it is left as
                    // it was, null on a first init.
                    NofBaseInfo.configBean = result;
                    NofExtensionFunc.getInstance().onInitConfigResult(result);
                    onInitResult(callback, INIT_SUCCESS);
                } else {
                    NofLogUtils.e("get config error:" + result.getError() + "," + result.getMsg());
                    onInitResult(callback, INIT_FAIL);
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                NofLogUtils.e("get config fail:" + e.getMessage());
                onInitResult(callback, INIT_FAIL);
            }
        });
    }

    private void onInitResult(NofConnectSDK.NofSDKCallBack callback, int code) {
        NofLogUtils.i("init result:" + code);
        // Hides the progress dialog on both outcomes; the extension hook runs only on success.
        NofProgressDialogUtils.getInstance().hideProgressDialog();
        if (code == INIT_SUCCESS) {
            NofExtensionFunc.getInstance().onInitResult();
        }
        callback.onInitResult(code);
    }

    /**
     * 登录：一键登录 > 自动登录上次账号 > 登录界面
     */
    public void nofLogin(Activity activity) {
        // Returns silently while no config is stored, including after a failed init.
        if (NofBaseInfo.configBean == null) {
            //初始化完成后游戏会再次调用登录
            NofLogUtils.i("sdk is not initialized yet");
            return;
        }
        // Quick phone login, when supported, wins over any saved account.
        if (NofJverification.getInstance().isSupportPhoneQuickLogin()) {
            NofJverification.getInstance().login(activity);
            return;
        }
        if (NofSharedPreferencesUtils.getBool(activity, Constants.NOF_XML, Constants.NOF_IS_AUTO_LOGIN)) {
            NofLoginInfoBean info = NofLoginInfoUtils.getLastLoginInfo(activity);
            // Both saved values must be non-empty, e.g. auto-login on with an empty p still falls
            // through to the login dialog.
            if (!TextUtils.isEmpty(info.getU()) && !TextUtils.isEmpty(info.getP())) {
                NofLogUtils.i("auto login:" + info.getU());
                NofLoginControl.getInstance().autoLogin(info.getU(), info.getP());
                return;
            }
        }
        NofLoginControl.getInstance().showLoginDialog();
    }

    public void nofLogout(Activity activity) {
        NofLogUtils.i("nofLogout");
        //注销后不再自动登录，以便切换账号
        NofSharedPreferencesUtils.setParam(activity, Constants.NOF_XML, Constants.NOF_IS_AUTO_LOGIN, false);
        // Local state is cleared first; NofSDK.onLogout then bumps its logout counter, drops the
        // token and tells the game.
        NofBaseInfo.clearUserInfo();
        NofFloatButton.getInstance().dismiss();
        NofGameDurationUtil.getInstance().cancelCount();
        NofHeartbeatUtils.getInstance().stopHeartbeat(activity);
        NofSDK.getInstance().onLogout();
    }

    public void nofPay(Activity activity, NofPayParams params) {
        // Null means no verified login since start or since the last logout, so payment is blocked
        // with a toast.
        if (NofSDK.getInstance().getUToken() == null) {
            NofUtils.showToast(activity, "请先登录再进行操作");
            return;
        }
        NofPayControl.getInstance().pay(params);
    }

    /**
     * 上报角色信息
     */
    public void submitExtendData(Activity activity, NofUserExtraData data) {
        NofLogUtils.i("submitExtendData type:" + data.getDataType() + ",role:" + data.getRoleID());
        // Server and role ids are kept before the report is sent, even if it later fails.
        NofBaseInfo.serviceId = data.getServerID();
        NofBaseInfo.roleId = data.getRoleID();
        // The empty anonymous subclass lets NofHttpClient read NofBaseBean from its generic
        // superclass; the result itself is ignored.
        NofApi.getInstance().submitExtendData(data, new NofHttpCallBack<NofBaseBean>() {
        });
    }

    /**
     * 游戏内实名认证（证件类型1：身份证）
     */
    public void setFcm(Activity activity, String name, String idcard) {
        NofApi.getInstance().fcm(name, idcard, "1", new NofHttpCallBack<NofBaseBean>() {
            @Override
            public void onSuccess(NofBaseBean result) {
                super.onSuccess(result);
                // On ret 1 listeners hear BIND_IDCARD; other results are only logged and the game
                // gets no result either way.
                if (result.getRet() == 1) {
                    NofUserInfoManager.getInstance().onUserInfoChanged(NofUserInfoChangeListener.BIND_IDCARD);
                } else {
                    NofLogUtils.i("set fcm error:" + result.getError() + "," + result.getMsg());
                }
            }
        });
    }

    public void nofExit(Activity activity) {
        NofViewControl.getInstance().showExitDialog();
    }

    public void nofOnActivityResult(int requestCode, int resultCode, Intent data) {
        NofSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void nofOnConfigurationChanged(Configuration newConfig) {
        NofSDK.getInstance().onConfigurationChanged(newConfig);
        // Besides the activity callbacks, the float button also receives the new configuration.
        NofFloatButton.getInstance().onConfigurationChanged(newConfig);
    }

    public void nofOnDestroy() {
        // After the activity callbacks, the view controller is destroyed, the order state query
        // stopped and the progress dialog released.
        NofSDK.getInstance().onDestroy();
        NofViewControl.getInstance().destroy();
        NofOrderStatesUtils.getInstance().stopQuery();
        NofProgressDialogUtils.getInstance().destroy();
    }

    public void nofOnNewIntent(Intent intent) {
        NofSDK.getInstance().onNewIntent(intent);
    }

    public void nofOnPause() {
        NofSDK.getInstance().onPause();
    }

    public void nofOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        NofSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void nofOnRestart() {
        NofSDK.getInstance().onRestart();
    }

    public void nofOnResume() {
        NofSDK.getInstance().onResume();
    }

    public void nofOnSaveInstanceState(Bundle outState) {
        NofSDK.getInstance().onSaveInstanceState(outState);
    }

    public void nofOnStart() {
        NofSDK.getInstance().onStart();
    }

    public void nofOnStop() {
        NofSDK.getInstance().onStop();
    }
}
