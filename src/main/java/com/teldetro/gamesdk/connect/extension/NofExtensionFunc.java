/*
 * Connects the SDK's lifecycle and account events to analytics and to up to three optional
 * tracking plugins. A single shared instance registers itself through initListener for init,
 * login, auth and pay callbacks and as the activity callback. onNofProxyCreate loads the plugins
 * by reflection and keeps them in ksSDK, ttSDK and gdtSDK. Each later callback checks the plugins
 * for null, so an unloaded plugin is simply skipped. Remote config checks, update prompts, login
 * extras, the heartbeat and order tracking also start from these callbacks.
 */
package com.teldetro.gamesdk.connect.extension;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofPluginFactory;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.game.sdk.plugin.NofAnalytics;
import com.teldetro.game.sdk.plugin.NofPush;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.NofLoginControl;
import com.teldetro.gamesdk.connect.NofPayControl;
import com.teldetro.gamesdk.heartbeat.NofHeartbeatUtils;
import com.teldetro.gamesdk.listener.NofActivityLifecycleCallbacks;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofConfigBean;
import com.teldetro.gamesdk.net.model.NofLoginBean;
import com.teldetro.gamesdk.net.model.NofLoginGiftBean;
import com.teldetro.gamesdk.net.model.NofOrderIDBean;
import com.teldetro.gamesdk.net.model.NofUserInfoBean;
import com.teldetro.gamesdk.net.model.NofVipQQBean;
import com.teldetro.gamesdk.order.NofOrderStatesUtils;
import com.teldetro.gamesdk.plugin.INofKuaiShou;
import com.teldetro.gamesdk.plugin.INofToutiao;
import com.teldetro.gamesdk.plugin.NofGDT;
import com.teldetro.gamesdk.plugin.NofJverification;
import com.teldetro.gamesdk.update.NofUpdate;
import com.teldetro.gamesdk.utils.NofGameDurationUtil;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofLoginInfoUtils;
import com.teldetro.gamesdk.utils.NofMiitHelper;
import com.teldetro.gamesdk.utils.NofSharedPreferencesUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofViewControl;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The private constructor means getInstance is the only way to get an instance, so every control
 * is handed the same object and the same plugin fields.
 */
public class NofExtensionFunc extends NofGlobalListener {

    /**
     * Created lazily on the first getInstance call and never reset.
     */
    private static NofExtensionFunc instance;
    /**
     * Set only inside the OnIdsAvalid callback in onNofProxyCreate, so it stays null until device
     * IDs have been delivered and the plugin has loaded.
     */
    private INofKuaiShou ksSDK;
    /**
     * Set in onNofProxyCreate only when plugin 7 is supported and its class loads; null otherwise.
     */
    private INofToutiao ttSDK;
    /**
     * Set in onNofProxyCreate only when plugin 8 is supported and its class loads; null otherwise.
     */
    private NofGDT gdtSDK;
    /**
     * Built once in the constructor so the same callbacks object is the one registered with the
     * Application in onNofProxyCreate.
     */
    private NofActivityLifecycleCallbacks nofActivityLifecycleCallbacks;

    private NofExtensionFunc() {
        nofActivityLifecycleCallbacks = new NofActivityLifecycleCallbacks();
    }


    /**
     * Has to run before the controls deliver events, because a listener added later misses the
     * ones already sent. Calling it twice adds this object to each control again.
     */
    public void initListener() {
        NofInitControl.getInstance().addOnInitListener(this);
        NofLoginControl.getInstance().addOnLoginCallbackListener(this);
        NofPayControl.getInstance().addOnPayActionListener(this);
        NofOnAuthControl.getInstance().addOnAuthListener(this);
        NofSDK.getInstance().setActivityCallback(this);
    }

    /**
     * Lazy creation with no locking; the first call makes the instance and later calls return it.
     */
    public static NofExtensionFunc getInstance() {
        if (instance == null) {
            instance = new NofExtensionFunc();
        }
        return instance;
    }

    /**
     * The four result methods below only hand their argument to the matching control; they hold no
     * logic of their own.
     */
    public void onInitResult() {
        NofInitControl.getInstance().onInit();
    }

    public void onInitConfigResult(NofConfigBean config) {
        NofInitControl.getInstance().onInitConfig(config);
    }

    public void onAuthResult(NofUToken authResult) {
        NofOnAuthControl.getInstance().onAuth(authResult);
    }

    public void onPayResult(int retcode, String obj) {
        NofPayControl.getInstance().onPay(retcode, obj);
    }


    /**
     * Order matters here: the ID listener is set before getDeviceIds starts the lookup, and the ks
     * plugin can load only after an ID arrives. The tt and gdt plugins load right away, one after
     * the other.
     */
    @Override
    public void onNofProxyCreate() {
        NofLogUtils.i("extension onNofProxyCreate");
        NofSDK.getInstance().getApplication().registerActivityLifecycleCallbacks(nofActivityLifecycleCallbacks);
        NofMiitHelper.getInstance().setListener(new NofMiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid) {
                // The ID is stored before the plugin is created, so the plugin's
                // onApplicationCreate can already read NofBaseInfo.oaid.
                NofBaseInfo.oaid = oaid;
                if (NofPluginFactory.getInstance().isSupportPlugin(10)) {
                    try {
                        NofLogUtils.i("load ks plugin");
                        // Loads the class named by the plugin factory and calls its no-arg
                        // constructor. If that fails, the stack trace is printed and ksSDK stays
                        // null.
                        ksSDK = (INofKuaiShou) Class.forName(NofPluginFactory.getInstance().getPluginName(10)).newInstance();
                        ksSDK.onApplicationCreate();
                        NofLogUtils.i("ks plugin init success");
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Starts the device ID lookup, which delivers its result through the listener set just
        // above.
        NofMiitHelper.getInstance().getDeviceIds(NofSDK.getInstance().getApplication());

        // Same reflective load as above: each failure is printed and leaves ttSDK null, so the
        // later calls that check ttSDK do nothing for it.
        if (NofPluginFactory.getInstance().isSupportPlugin(7)) {
            try {
                ttSDK = (INofToutiao) Class.forName(NofPluginFactory.getInstance().getPluginName(7)).newInstance();
                ttSDK.onApplicationCreate();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Loads the gdt plugin the same way. The log lines go to tag "nof" through
        // android.util.Log rather than NofLogUtils.
        if(NofPluginFactory.getInstance().isSupportPlugin(8)){
            try {
                Log.i("nof", "load gdt plugin");
                gdtSDK = (NofGDT) Class.forName(NofPluginFactory.getInstance().getPluginName(8)).newInstance();
                gdtSDK.onApplicationCreate();
                Log.i("nof", "gdt plugin init success");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        NofJverification.getInstance().init(NofSDK.getInstance().getApplication());
    }

    /**
     * Runs before onNofProxyCreate in the proxy lifecycle, so the debug flag is set before any of
     * the NofLogUtils calls there.
     */
    @Override
    public void onNofProxyAttachBaseContext(Context pContext) {
        // Debug logging turns on only when a file named "debug" exists in the directory from
        // NofUtils.getPath. Removing that file turns it off on the next start.
        NofLogUtils.debug = new File(NofUtils.getPath(pContext), "debug").exists();
        Log.i("nof", "nof debug:" + NofLogUtils.debug);
        NofLogUtils.i("extension onNofProxyAttachBaseContext");
        // The native ID library is initialised only when the helper says it should. Any exception
        // is printed and swallowed, so startup goes on even without device IDs.
        if(NofMiitHelper.getInstance().shouldInitOaid(pContext)) {
            try {
                JLibrary.InitEntry(pContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNofProxyConfigurationChanged(Configuration newConfig) {
        NofLogUtils.i("extension onNofProxyAttachBaseContext");
    }

    /**
     * Only the gdt plugin is told about activation. Nothing happens if it was not loaded.
     */
    public void activate() {
        NofLogUtils.i("extension activate");
        if (gdtSDK != null) {
            gdtSDK.active();
        }
    }

    /**
     * Sends the activation event only when NofConnectSDK marks this launch as the first run.
     */
    @Override
    public void onInit() {
        if (NofConnectSDK.getInstance().isFirstRun) {
            NofLogUtils.i("first run this game");
            NofAnalytics.getInstance().onEvent(NofBaseInfo.getActivity(), "jyw_activate");
        }

    }

    private boolean isAvaliableUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("http");

    }

    /**
     * Checks the remote config and reacts to it. Each bad link shows its own toast without
     * stopping the rest, then the agreement notice and the update decision follow.
     */
    @Override
    public void onInitConfig(NofConfigBean config) {
        // Without data there is nothing to validate, so no toast, notice or update check takes
        // place.
        if (config.getData() == null) {
            return;
        }
        //检查链接是否配置正确
        if (!isAvaliableUrl(config.getData().getDownload_url())) {
            NofUtils.showToast(NofBaseInfo.getActivity(),"官网链接配置错误！");
        }
        if (!isAvaliableUrl(config.getData().getUser_reg_agree_url())) {
            NofUtils.showToast(NofBaseInfo.getActivity(), "用户协议配置错误！");
        }
        if(!isAvaliableUrl(config.getData().getPrivacy_agree_url())) {
            NofUtils.showToast(NofBaseInfo.getActivity(), "隐私协议配置错误！");
        }
        if (!isAvaliableUrl(config.getData().getOnKf())) {
            NofUtils.showToast(NofBaseInfo.getActivity(), "客服链接配置错误！");
        }
        if (!isAvaliableUrl(config.getData().getAppeal_url())) {
            NofUtils.showToast(NofBaseInfo.getActivity(), "申诉链接配置错误！");
        }
        // The read flag is stored in the "nof_xml" preferences under
        // "nof_has_read_new_useragreement". The notice is shown only when the config value is "1"
        // and this flag is false.
        Boolean hasRead = NofSharedPreferencesUtils.getBool(NofBaseInfo.getActivity(), "nof_xml", "nof_has_read_new_useragreement");
        NofLogUtils.i("show user agree update view, has read:" + hasRead);

        //配置要求弹出协议且尚未阅读时，显示用户协议通知
        if ("1".equals(config.getData().getUser_agree_tan()) && !hasRead ) {
            NofViewControl.getInstance().showUserAgreementNotice();
        }

        //检测版本升级情况
        if (config.getData() != null && config.getData().getGame_version() != null) {
            String forceTag = config.getData().getGame_version().getUpdate_type();
            NofLogUtils.i("update type:" + forceTag);
            // Update type "2" or "3" opens the update dialog and passes the type on. Any other
            // value, including null, starts a silent background download of the config's download
            // URL instead.
            if("2".equals(forceTag) || "3".equals(forceTag)) {
                NofViewControl.getInstance().showUpdateDialog(forceTag);
            }else {
                String url = config.getData().getGame_version().getDownload_url();
                NofUpdate.newBuilder()
                        .setUrl(url)
                        .setSilence(true)
                        .download();
            }

        }
    }

    @Override
    public void onLoginFail() {

    }

    /**
     * For new accounts (isnew == 1), the registration is reported as "phone" to analytics and to
     * each loaded plugin. After that, every successful login asks the server for a login gift.
     */
    @Override
    public void onLoginSuccess(NofLoginBean result) {
        if (1 == result.getIsnew()) {
            NofLogUtils.i("new account,upload info to server");
            NofAnalytics.getInstance().registerEvent(NofBaseInfo.getActivity(), "phone", true);
            if (ttSDK != null) {
                ttSDK.setRegister("phone", true);
            }
            if (ksSDK != null) {
                ksSDK.onRegister();
            }
            if (gdtSDK != null) {
                gdtSDK.setRegister();
            }
        }
        NofApi.getInstance().getLoginGift(new NofHttpCallBack<NofLoginGiftBean>() {
            @Override
            public void onSuccess(NofLoginGiftBean result) {
                super.onSuccess(result);
                // The gift dialog opens only when the server returns ret 1; any other result is
                // ignored.
                if (result.getRet() == 1) {
                    NofViewControl.getInstance().showLoginGiftDialog(result.getData().getImg(), result.getData().getCode());
                }
            }
        });


    }

    /**
     * Reports an account registration to analytics and to the plugins, but only when ret is 1.
     * ttSDK therefore always receives true here.
     */
    @Override
    public void onRegisterSuccess(NofLoginBean result) {
        if (result.getRet() == 1) {
            NofAnalytics.getInstance().registerEvent(NofBaseInfo.getActivity(), "account", true);
            if (ttSDK != null) {
                ttSDK.setRegister("account", result.getRet() == 1);
            }
            if (ksSDK != null) {
                ksSDK.onRegister();
            }
            if (gdtSDK != null) {
                gdtSDK.setRegister();
            }
        }

    }

    /**
     * Heartbeat starts even when auth fails; everything after the isSuc check runs only for a
     * successful auth.
     */
    @Override
    public void onAuth(NofUToken authResult) {
        NofHeartbeatUtils.getInstance().startHeartbeat(NofBaseInfo.getActivity());
        if (authResult.isSuc()) {
            NofPush.getInstance().addAlias(authResult.getUserID() + "");
            String type ;
            // The login type is "phone" when the SDK username passes NofUtils.isPhone, and
            // "account" otherwise.
            if (NofUtils.isPhone(authResult.getSdkUsername())) {
                type = "phone";
            }else {
                type = "account";
            }
            NofAnalytics.getInstance().loginEvent(NofBaseInfo.getActivity(),type, authResult.isSuc());
            if ("56".equals(NofBaseInfo.channelId)) {
                if (authResult.getSdkUserID() != null) {
                    // For channel "56", the last 10 characters of the SDK user ID are saved with
                    // the username. For example, "123456789012" is stored as "3456789012".
                    NofLoginInfoUtils.addLoginInfoToSDCard(NofBaseInfo.getActivity(), authResult.getUsername(), authResult.getSdkUserID().substring(authResult.getSdkUserID().length() - 10), true);
                }
            }

            // If the login bean's fcm is "0", fcm_tan "1" opens the ID card binding view with true
            // and "2" opens it with false. Any other value shows nothing.
            if ("0".equals(NofBaseInfo.loginBean.getFcm())) {

                if ("1".equals(NofBaseInfo.configBean.getData().getFcm_tan())) {
                    NofViewControl.getInstance().showBindIDCardView(true);

                }else if ("2".equals(NofBaseInfo.configBean.getData().getFcm_tan())) {
                    NofViewControl.getInstance().showBindIDCardView(false);

                }

            }

            // The phone query runs only when the config has a non-empty hd_tc_img. The popup shows
            // only when ret is 1 and the user data has regday set.
            if (!TextUtils.isEmpty(NofBaseInfo.configBean.getData().getHd_tc_img())) {
                NofApi.getInstance().queryPhone(new NofHttpCallBack<NofUserInfoBean>() {
                    @Override
                    public void onSuccess(NofUserInfoBean result) {
                        super.onSuccess(result);
                        if (result.getRet() == 1 && result.getData().isRegday()) {
                            NofViewControl.getInstance().showPopDialog();
                        }
                    }
                });
            }

            // The VIP QQ view opens with the server's message and QQ only when ret is 1.
            NofApi.getInstance().getVipQQ(new NofHttpCallBack<NofVipQQBean>() {
                @Override
                public void onSuccess(NofVipQQBean result) {
                    super.onSuccess(result);
                    if (result.getRet() == 1) {
                        NofViewControl.getInstance().showVIPQQView(result.getMsg(), result.getQq());
                    }
                }
            });
            // Starts counting play time, and the tt and gdt plugins get the SDK user ID as their
            // unique user ID.
            NofGameDurationUtil.getInstance().startCount();
            if (ttSDK != null) {
                ttSDK.setUserUniqueID(authResult.getSdkUserID());
            }
            if (gdtSDK != null) {
                gdtSDK.setUserUniqueID(authResult.getSdkUserID());
            }
        }
    }

    /**
     * Reports the outcome of an order request. ret "1" counts as success, and any other value,
     * null included, counts as failure.
     */
    @Override
    public void onGetOrder(NofOrderIDBean result) {
        String eventId;
        if ("1".equals(result.getRet())) {
            eventId = "jyw_getorder_success";
        } else {
            eventId = "jyw_getorder_fail";
        }
        NofAnalytics.getInstance().onEvent(NofBaseInfo.getActivity(), eventId);
        // Product details come from the pay params currently held by NofPayControl, not from the
        // order result.
        NofPayParams params = NofPayControl.getInstance().getNofPayParams();
        if (ttSDK != null) {
            // ttSDK receives every order together with a success flag. ksSDK and gdtSDK below
            // receive only successful ones.
            ttSDK.setOrder(params.getProductDesc(), params.getProductName(), params.getProductId(), params.getBuyNum(), "1".equals(result.getRet()), params.getPrice(), params.getOrderID());
        }
        if ("1".equals(result.getRet())) {
            if (ksSDK != null) {
                ksSDK.onOrderSubmit(params.getProductDesc(), params.getProductName(), params.getProductId(), params.getBuyNum(), params.getPrice(), params.getOrderID());
            }
            if (gdtSDK != null) {
                gdtSDK.setOrder(params.getPrice(), params.getOrderID());
            }
            // Uploads action "705" after a successful order and "707" after a failed one.
            DataApi.getInstance().uploadUserAction("705", null);
        }else {
            DataApi.getInstance().uploadUserAction("707", null);

        }
    }

    /**
     * Matches the callback to its stored order through the ID in obj, then reports success or
     * failure to the plugins and analytics.
     */
    @Override
    public void onPay(int retcode, String obj) {
        // Captures the text after "orderId:" up to the first comma that follows it. For example,
        // "orderId:A1,state:2" yields "A1". With no comma after the ID there is no match, so the
        // method logs an error and returns.
        Pattern pattern = Pattern.compile("(?<=orderId:)(.*?)(?=,.*)");
        Matcher matcher = pattern.matcher(obj);
        boolean b = matcher.find();
        if(!b) {
            NofLogUtils.e("orderId error!");
            return;
        }
        String orderId = matcher.group(1);
        NofPayParams mPayParams = NofOrderStatesUtils.getInstance().getPayParamsByOrderId(orderId);
        NofLogUtils.i("pay callback, pay params:" + mPayParams.toString());
        // A retcode of exactly 10 counts as a successful payment; any other code counts as a
        // failure.
        boolean success = retcode == 10;
        if (ksSDK != null) {
            ksSDK.onPay(orderId, mPayParams.getProductDesc(), mPayParams.getProductName(), mPayParams.getProductId(), mPayParams.getBuyNum(), mPayParams.getPrice(),  success);
        }
        if(gdtSDK != null ) {
            gdtSDK.setPurchase(orderId, success);
        }
        if (ttSDK != null) {
            // ttSDK also receives the pay way from NofPayControl and an empty string for one of
            // its arguments.
            ttSDK.setPurchase(orderId, mPayParams.getProductDesc(), mPayParams.getProductName(), mPayParams.getProductId(), mPayParams.getBuyNum(), NofPayControl.getInstance().getPayWay(),"",  success, mPayParams.getPrice());
        }
        NofAnalytics.getInstance().onEvent(NofBaseInfo.getActivity(), success ? "jyw_pay_success" : "jyw_pay_fail");


    }

    /**
     * For request codes 2134 and 3176 only, an order status check is queued for the order ID held
     * by NofPayControl; other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2134 || requestCode == 3176) {
            NofLogUtils.i("webre onActivityResult");
            NofLogUtils.i("requestCode:" + requestCode);
            NofLogUtils.i("resultCode:" + resultCode);
            NofOrderStatesUtils.getInstance().addOrderCheckTask(NofPayControl.getInstance().getNofPayParams().getOrderID());
        }
    }

    /**
     * The ks plugin is told the app is active; the other plugins get nothing here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (ksSDK != null) {
            ksSDK.onAppActive();
        }
    }

    public void switchToForeground() {
    }

    public void switchToBackground() {
    }

    @Override
    public void onStart() {

    }

    /**
     * Runs only when a current activity exists. Analytics and the tt and ks plugins are paused;
     * gdtSDK gets no pause call.
     */
    @Override
    public void onPause() {
        if (NofBaseInfo.getActivity() != null) {
            NofAnalytics.getInstance().onPause(NofBaseInfo.getActivity());
            if (ttSDK != null) {
                ttSDK.onPause();
            }
            if (ksSDK != null) {
                ksSDK.onPagePause(NofBaseInfo.getActivity());
            }
        }
    }

    /**
     * Runs only when a current activity exists. Resumes analytics and every loaded plugin, gdt
     * included.
     */
    @Override
    public void onResume() {
        if (NofBaseInfo.getActivity() != null) {
            NofAnalytics.getInstance().onResume(NofBaseInfo.getActivity());
            if (ttSDK != null) {
                ttSDK.onResume();
            }
            if (ksSDK != null) {
                ksSDK.onPageResume(NofBaseInfo.getActivity());
            }
            if(gdtSDK != null) {
                gdtSDK.onResume();
            }
        }


    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStop() {

    }

    /**
     * Stops the heartbeat that onAuth started, using the current activity.
     */
    @Override
    public void onDestroy() {
        NofHeartbeatUtils.getInstance().stopHeartbeat(NofBaseInfo.getActivity());
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }
}
