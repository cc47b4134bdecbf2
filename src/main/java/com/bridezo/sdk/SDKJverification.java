/*
 * Connects a phone-number one-tap login library to the game SDK's login flow. `init` adds an
 * `onResume` hook, starts the library asynchronously and requests a pre-login right away.
 * `isSupportPhoneQuickLogin` offers the feature only when init succeeded, the server config
 * enables it, the network check passes, no attempt has ended in this instance and no quick login
 * has succeeded before. `login` applies portrait and landscape UI configs and opens the auth page.
 * On success it sends the token to the backend and registers this object with `NofLoginControl`,
 * so `onLoginSuccess` can save the login flags. Four fields hold state across these callbacks:
 * `initSuccess`, `tempEnable`, `showNofLoginView` and the saved login flag.
 */
package com.bridezo.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.teldetro.game.sdk.NofActivityCallbackAdapter;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.NofLoginControl;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofLoginBean;
import com.teldetro.gamesdk.plugin.INofJverification;
import com.teldetro.gamesdk.utils.NofLoginInfoUtils;
import com.teldetro.gamesdk.utils.NofSharedPreferencesUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpClient;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofLoginNoticePopupWindowUtils;
import com.teldetro.gamesdk.view.widget.NofProgressDialogUtils;

public class SDKJverification implements INofJverification, NofLoginControl.OnLoginCallbackListener {

    /**
     * Set only from the async init callback, so until that callback reports 8000 the quick-login
     * check fails.
     */
    private boolean initSuccess = false;
    /**
     * Overwritten by each network check in `isSupportPhoneQuickLogin` and read nowhere else.
     */
    private boolean verifyEnable;
    /**
     * Key in the "nof_xml" preferences, set in `onLoginSuccess`; once true, quick login is no
     * longer offered on this device.
     */
    private static final String NOF_HAS_JVERIFICATION_LOGINED = "nof_has_jverification_logined";
    /**
     * Set by the custom switch button on the auth page and cleared in `onResume` after it opens
     * the normal login view once.
     */
    private boolean showNofLoginView;
    /**
     * Starts true and is cleared on result 6000 and on every listed failure code, so quick login
     * is offered at most once per instance.
     */
    private boolean tempEnable = true;

    @Override
    public void init(Context application) {
        // The button click only raises a flag, and the standard login view opens on the next
        // resume of the host activity, once the auth page is no longer in front.
        NofSDK.getInstance().setActivityCallback(new NofActivityCallbackAdapter(){
            @Override
            public void onResume() {
                super.onResume();
                if(showNofLoginView){
                    Log.i("nof", "click other login type");
                    NofViewControl.getInstance().showLoginView();
                    showNofLoginView = false;
                }
            }
        });
        JVerificationInterface.setDebugMode(NofHttpClient.getInstance().isDebug());
        // The result arrives asynchronously. Only 8000 sets `initSuccess`; 8004, 8005 and any
        // other code leave it false.
        JVerificationInterface.init(application,
                new RequestCallback<String>() {
                    @Override
                    public void onResult(int code, String result) {
                        Log.i("nof", "[init] code = " + code + " result = " + result);
                        switch (code) {
                            case 8000:
                                initSuccess = true;
                                Log.d("nof", "jverification init success");
                                break;
                            case 8004:
                                Log.e("nof", "jverification init failed");
                                break;
                            case 8005:
                                Log.e("nof", "jverification init timeout");
                                break;
                        }
                    }
                });
        // Runs right after `init` is issued, without waiting for the init callback.
        preLogin(application);

    }

    /**
     * Uses a 5000 ms timeout. Every result is only logged, so a failed pre-login does not stop
     * `login` from calling `loginAuth` later.
     */
    private void preLogin(Context context){
        JVerificationInterface.preLogin(context, 5000, new PreLoginListener() {
                    @Override
                    public void onResult(int code, String content) {
                        Log.d("nof", "[" + code + "]message=" + content);
                        switch (code){
                            case 7000:
                                Log.d("nof", "jverification preLogin success");
                                break;
                            case 7001:
                                Log.e("nof", "jverification preLogin failed");
                                break;
                            case 7002:
                                Log.e("nof", "jverification preLogin requesting");
                                break;
                            case 6006:
                                Log.e("nof", "jverification preLogin timeout");
                                break;
                            default:break;
                        }
                    }
                });
    }

    @Override
    public void login(Context context) {
        NofLoginNoticePopupWindowUtils.getInstance().setUserName("玩家");
        // The dialog is hidden at the start of the result callback, whatever code arrives.
        NofProgressDialogUtils.getInstance().showProgressDialog(NofBaseInfo.getActivity(),"");
        // Both configs are built fresh on each call before `loginAuth`, so agreement URLs and the
        // checkbox images reflect the current config at that time.
        JVerificationInterface.setCustomUIWithConfig(getPortraitConfig(context),getLandscapeConfig(context));
        JVerificationInterface.loginAuth(context, true, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                NofProgressDialogUtils.getInstance().hideProgressDialog();
                Log.d("nof", "[" + code + "]message=" + content + ", operator=" + operator);
                switch (code) {
                    // `content` is the token sent to the backend. The listener is added before the
                    // API call so the outcome reaches `onLoginSuccess` or `onLoginFail`.
                    case 6000:
                        tempEnable = false;
                        Log.i("nof", "jverification login success");
                        NofLoginControl.getInstance().addOnLoginCallbackListener(SDKJverification.this);
                        NofApi.getInstance().jVerificationAuthLogin(content, NofLoginControl.getInstance().onLoginCallback);
                        break;
                    // These codes fall back to the normal login. Any unlisted code only hides the
                    // dialog and logs, and `tempEnable` stays unchanged.
                    case 2005:
                    case 4001:
                    case 4018:
                    case 4031:
                    case 4033:
                    case 6001:
                        // `%s` formats the int code as text; for example, 4031 puts "(4031)" into
                        // the message.
                        loginFailCallback(String.format("登录失败(%s)，请重试", code));
                        break;
                }
            }
        }, new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {

            }
        });
    }

    /**
     * `tempEnable` is cleared first so later support checks return false. Any exception from the
     * fallback login is printed and swallowed.
     */
    private void loginFailCallback(String info){
        tempEnable = false;
        Toast.makeText(NofBaseInfo.getActivity(), info, Toast.LENGTH_SHORT).show();
        try {
            NofPlatform.getInstance().nofLogin(NofBaseInfo.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order. Example: init reported 8000, `jgVur` is "1" and the network
     * check passes, but an earlier attempt cleared `tempEnable`, so the result is false. The
     * result is true only if every check passes and the saved flag is unset.
     */
    @Override
    public boolean isSupportPhoneQuickLogin() {
        if (!initSuccess) {
            Log.d("nof", "初始化失败");
            return false;
        }
        // Only the exact string "1" enables the feature; "0", any other value or null disables it.
        boolean enable = "1".equals(NofBaseInfo.configBean.getData().getJgVur());
        if(!enable){
            Log.d("nof", "未开启快捷登录");
            return false;
        }
        // The library's network check runs on every call and its result is cached in
        // `verifyEnable`.
        verifyEnable = JVerificationInterface.checkVerifyEnable(NofBaseInfo.getActivity());
        if(!verifyEnable){
            Log.d("nof", "当前网络环境不支持认证");
            return false;
        }

        if(!tempEnable){
            return false;
        }else if(NofSharedPreferencesUtils.getBool(NofBaseInfo.getActivity(), "nof_xml", NOF_HAS_JVERIFICATION_LOGINED)){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Builds the portrait auth page. The accent color is resolved by resource name at runtime, and
     * a transparent custom button is centered 300 dp from the top.
     */
    private JVerifyUIConfig getPortraitConfig(Context context){
        int codeColor = context.getResources().getColor(NofUtils.addRInfo(context, "color", "nof_main_color"));
        Button otherLoginType = new Button(context);
        otherLoginType.setText("切换其他登录方式");
        otherLoginType.setTextColor(codeColor);
        otherLoginType.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // `dp2px` turns 300 dp into pixels for the top margin; the other offsets are passed to the
        // builder as given.
        lp.setMargins(0, NofUtils.dp2px(300), 0, 0);
        otherLoginType.setPadding(10, 10, 10, 10);
        otherLoginType.setLayoutParams(lp);
        JVerifyUIConfig.Builder configBuilder = new JVerifyUIConfig.Builder();
        configBuilder.setNavColor(codeColor)
                .setStatusBarColorWithNav(true)
                .setPrivacyNavColor(codeColor)
                .setNavText("手机号快捷注册登录")
                .setNavTextColor(Color.WHITE)
                .setLogoWidth(70)
                .setLogoHeight(70)
                .setLogoHidden(false)
                .setNumberColor(0xFF333333)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath("nof_login_btn_verification")
                .setAppPrivacyOne("用户协议", NofBaseInfo.configBean.getData().getUser_reg_agree_url())
                .setAppPrivacyTwo("隐私协议", NofBaseInfo.configBean.getData().getPrivacy_agree_url())
                .setAppPrivacyColor(0xFF666666, codeColor)
                .setSloganTextColor(0xFF999999)
                .setLogoOffsetY(50)
                .setLogoImgPath("logo_cm")
                .setNumFieldOffsetY(190)
                .setSloganOffsetY(220)
                .setLogBtnOffsetY(254)
                .setNumberSize(18)
                .setPrivacyState(true)
                .setNavTransparent(false)
                .setPrivacyOffsetY(10)
                .addCustomView(otherLoginType, true, new JVerifyUIClickCallback(){
                    // Only raises the flag; the `onResume` hook set up in `init` opens the login
                    // view.
                    @Override
                    public void onClicked(Context context, View view) {
                        showNofLoginView = true;
                    }
                });
        // Only the checked image differs between the two branches.
        if(NofSDK.getInstance().changeSDK()){
            configBuilder
                    .setUncheckedImgPath("nof_btn_select_no")
                    .setCheckedImgPath("nof_btn_select_yes_2");
        }else{
            configBuilder
                    .setUncheckedImgPath("nof_btn_select_no")
                    .setCheckedImgPath("nof_btn_select_yes");
        }
        return configBuilder.build();
    }

    /**
     * Same page as portrait, with tighter vertical spacing for landscape: the button sits at 180
     * dp instead of 300, and the logo, number, slogan and login-button offsets are 10, 90, 120 and
     * 140 instead of 50, 190, 220 and 254.
     */
    private JVerifyUIConfig getLandscapeConfig(Context context){
        int codeColor = context.getResources().getColor(NofUtils.addRInfo(context, "color", "nof_main_color"));

        Button otherLoginType = new Button(context);
        otherLoginType.setText("切换其他登录方式");
        otherLoginType.setTextColor(codeColor);
        otherLoginType.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.setMargins(0, NofUtils.dp2px(180), 0, 0);
        otherLoginType.setPadding(10, 10, 10, 10);
        otherLoginType.setLayoutParams(lp);

        JVerifyUIConfig.Builder configBuilder = new JVerifyUIConfig.Builder();
        configBuilder.setNavColor(codeColor)
                .setStatusBarColorWithNav(true)
                .setPrivacyNavColor(codeColor)
                .setNavText("手机号快捷注册登录")
                .setNavTextColor(Color.WHITE)
                .setLogoWidth(70)
                .setLogoHeight(70)
                .setLogoHidden(false)
                .setNumberColor(0xFF333333)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath("nof_login_btn_verification")
                .setAppPrivacyOne("用户协议", NofBaseInfo.configBean.getData().getUser_reg_agree_url())
                .setAppPrivacyTwo("隐私协议", NofBaseInfo.configBean.getData().getPrivacy_agree_url())
                .setAppPrivacyColor(0xFF666666, codeColor)
                .setSloganTextColor(0xFF999999)
                .setLogoOffsetY(10)
                .setLogoImgPath("logo_cm")
                .setNumFieldOffsetY(90)
                .setSloganOffsetY(120)
                .setLogBtnOffsetY(140)
                .setNumberSize(18)
                .setPrivacyState(true)
                .setNavTransparent(false)
                .setPrivacyOffsetY(10)
                .addCustomView(otherLoginType, true, new JVerifyUIClickCallback(){
                    @Override
                    public void onClicked(Context context, View view) {
                        showNofLoginView = true;
                    }
                });
        if(NofSDK.getInstance().changeSDK()){
            configBuilder
                    .setUncheckedImgPath("nof_btn_select_no")
                    .setCheckedImgPath("nof_btn_select_yes_2");
        }else{
            configBuilder
                    .setUncheckedImgPath("nof_btn_select_no")
                    .setCheckedImgPath("nof_btn_select_yes");
        }
        return configBuilder.build();
    }

    /**
     * Runs after the backend accepts the token. It saves credentials through `NofLoginInfoUtils`,
     * turns on auto login and sets the saved quick-login flag. It then removes itself, so later
     * logins by other methods do not run this code.
     */
    @Override
    public void onLoginSuccess(NofLoginBean nofLoginBean) {
        NofLoginInfoUtils.addLoginInfoToSDCard(NofBaseInfo.getActivity(), nofLoginBean.getUname(), nofLoginBean.getP(), true);
        NofSharedPreferencesUtils.setParam(NofBaseInfo.getActivity(), "nof_xml", "nof_is_auto_login", true);
        NofSharedPreferencesUtils.setParam(NofBaseInfo.getActivity(), "nof_xml", NOF_HAS_JVERIFICATION_LOGINED, true);
        NofLoginControl.getInstance().removeLoginCallbackListener(SDKJverification.this);
        Log.d("nof", "success, remove jverification callback");
    }

    /**
     * Only unregisters. `tempEnable` was already cleared on 6000, so quick login is not offered
     * again in this instance.
     */
    @Override
    public void onLoginFail() {
        NofLoginControl.getInstance().removeLoginCallbackListener(this);
        Log.d("nof", "fail, remove jverification callback");
    }

    @Override
    public void onRegisterSuccess(NofLoginBean data) {

    }
}
