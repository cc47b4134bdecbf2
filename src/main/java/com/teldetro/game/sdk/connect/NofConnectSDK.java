/*
 * Lazily built singleton that, on its one construction, decides from a shared-preferences flag
 * whether this is the first launch, and exposes switches read from NofBaseInfo, a logout
 * passthrough and the game callback interface.
 */
package com.teldetro.game.sdk.connect;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.Constants;

/**
 * 游戏与SDK的连接：游戏回调接口和平台开关
 */
public class NofConnectSDK {

    private static NofConnectSDK instance;
    //是否首次启动游戏
    public boolean isFirstRun;

    public static NofConnectSDK getInstance() {
        if (instance == null) {
            instance = new NofConnectSDK();
        }
        return instance;
    }

    /**
     * Needs the NofSDK application to be set before the first getInstance, because the preferences
     * come from it.
     */
    private NofConnectSDK() {
        SharedPreferences sp = NofSDK.getInstance().getApplication().getSharedPreferences(Constants.ACTIVATE_XML, Context.MODE_PRIVATE);
        // A missing flag reads as NO, so the first construction after install sets isFirstRun and
        // writes YES; later constructions see YES and get false.
        isFirstRun = !Constants.YES.equals(sp.getString(Constants.FLAG, Constants.NO));
        if (isFirstRun) {
            sp.edit().putString(Constants.FLAG, Constants.YES).apply();
        }
    }

    /**
     * 是否诺夫自己的平台（渠道1）
     */
    public boolean isNofBasePlatform() {
        // Compares the channel id as a string, so a null channelId gives false.
        return "1".equals(NofBaseInfo.channelId);
    }

    /**
     * 获取短信验证码前是否需要图形验证码（配置is_check_code）
     */
    public boolean unSafe() {
        // Reads NofBaseInfo.configBean and its data with no null check, so the config must be
        // loaded before this is called.
        return "1".equals(NofBaseInfo.configBean.getData().getIs_check_code());
    }

    /**
     * 登录前是否需要点选验证（严格模式）
     */
    public boolean unSafe2() {
        return NofBaseInfo.strictModel;
    }

    public void logout() {
        NofPlatform.getInstance().nofLogout(NofBaseInfo.getActivity());
    }

    public interface NofSDKCallBack {

        void onInitResult(int resultCode);

        void onLoginResult(NofUToken tokenInfo);

        void onPayResult(int code);

        void onLogoutResult(int code);

        void onExit(boolean isChannelExit);
    }
}
