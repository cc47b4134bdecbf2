/*
 * Runs the CU side of one-tap login through UniAuthHelper, following the same pattern as
 * CtLoginManager. The singleton holds the current LoginSession, a cached pre-login result, a weak
 * reference to the page and a main-looper timeout handler. loginAuth either opens the page
 * straight from the cache or pre-fetches the phone through preGetPhoneInfo with
 * CuLoginAuthListener. requestLogin then asks for a login token with the phoneNumber field and
 * posts a 15000 ms timeout. lock and loginDone play the same roles as in the CT manager.
 */
package cn.jiguang.verifysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jiguang.verifysdk.AuthPage;
import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.model.LoginSession;
import cn.jiguang.verifysdk.util.LogUtil;

import com.unicom.xiaowo.login.ResultListener;
import com.unicom.xiaowo.login.UniAuthHelper;

import java.lang.ref.WeakReference;

public class CuLoginManager implements PageEvents {

    private static volatile CuLoginManager instance;
    private UniAuthHelper authHelper;
    private String logo;
    private WeakReference<AuthPage> pageRef;
    /**
     * The application context, so the singleton does not hold an Activity. It stays null if
     * getInstance received a null context; startLoginActivity then fails, and the failure is only
     * logged.
     */
    private Context appContext;

    final Object lock = new Object();
    LoginSession pendingSession;
    ValueHolder<AuthResult> tokenCache = new CuTokenCache();
    /**
     * Passed to getLoginToken in requestLogin; nothing in this class assigns it.
     */
    String phoneNumber;
    boolean loginDone = false;
    VerifyListener verifyListener;
    /**
     * Receives the 2005 message that requestLogin posts after 15000 ms.
     */
    Handler timeoutHandler = new DismissHandler(this, Looper.getMainLooper());

    private CuLoginManager(Context context) {
       if (context != null) {
           this.appContext = context.getApplicationContext();
       }
    }

    /**
     * The helper is initialised here once, with 20 * 1000, 20 * 1000 and 40 * 1000 and a
     * CuTraceLogger. Only the context from the first successful call is used. A failure is logged,
     * leaves instance null and makes this call return null.
     */
    public static CuLoginManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CuLoginManager.class) {
                if (instance == null) {
                    try {
                        UniAuthHelper uniauth = UniAuthHelper.getInstance(context);
                        CuLoginManager cm = new CuLoginManager(context);
                        cm.authHelper = uniauth;
                        uniauth.init(20 * 1000, 20 * 1000, 40 * 1000, new CuTraceLogger());
                        instance = cm;
                    } catch (Throwable t) {
                        LogUtil.warn("JVerificationInterface", "init cucc sdk failed:" + t);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 跳转到 UI
     *
     * @param appId      appId
     * @param appSecret  appSecret
     * @param mobile 手机号
     */
    void startLoginActivity(String appId, String appSecret, String mobile) {
        // Unlike the CT page, no accessCode extra is sent and operator is fixed to "CU". A null
        // pendingSession or appContext throws inside the try and is only logged.
        try {
            // 启动 UI
            Intent intent = new Intent();
            intent.setClass(appContext, CtLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mobile", mobile);
            intent.putExtra("operator", "CU");
            intent.putExtra("appId", appId);
            intent.putExtra("appSecret", appSecret);
            intent.putExtra("autoFinish", pendingSession.autoFinish);
            if (logo != null) {
                intent.putExtra("logo", logo);
            }
            appContext.startActivity(intent);
        } catch (Throwable t) {
            LogUtil.error("JVerificationInterface", "CU startLoginActivity failed:" + t);
        }
    }

    @Override
    public void onResultCode(int resultCode) {
        // Same rules as the CT version: the result is recorded as 6010 in results.cuResult, and
        // the fields are cleared whether or not the session was completed.
        synchronized (lock) {
            if (pendingSession != null && !loginDone) {
                if (resultCode == 6002) {
                    pendingSession.content = "用户取消登录";
                } else if (resultCode == 6003) {
                    pendingSession.content = "UI 资源加载异常";
                }
                pendingSession.operator = "CU";
                AuthResult authResult = new AuthResult("CU");
                authResult.setResult("CU", 6010,
                        "用户取消登录", null);
                pendingSession.results.cuResult = authResult;
                pendingSession.complete(resultCode);
            }
            pendingSession = null;
            verifyListener = null;
        }
    }

    @Override
    public void onAuthResult(AuthPage page) {
        pageRef = new WeakReference<>(page);
    }

    @Override
    public void onLoginClicked() {
        // Drops the page reference, so a later onPageClosed does nothing.
        if (pageRef != null) {
            pageRef.clear();
            pageRef = null;
        }
    }

    @Override
    public void onPageClosed() {
        // Closes the page only while it is still reachable.
        if (pageRef != null && pageRef.get() != null) {
            pageRef.get().close();
            onLoginClicked();
        }
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void requestLogin(String appId, String appSecret, VerifyListener verifyListener) {
        // Needs pendingSession from loginAuth. No setting object is passed here, because the
        // timeouts were set once in getInstance. Message 2005 fires after 15000 ms unless it is
        // removed first.
        AuthResult authResult = new AuthResult("CU");
        pendingSession.results.cuResult = authResult;
        timeoutHandler.sendEmptyMessageDelayed(2005, 15000);
        this.verifyListener = verifyListener;
        authHelper.getLoginToken(appId, appSecret, phoneNumber, new CuLoginListener(this));
    }

    /**
     * 获取 accessCode
     * @param appId
     * @param appSecret
     * @param pendingSession
     */
    public void fetchAccessCode(String appId, String appSecret, final LoginSession pendingSession) {
        // Empty credentials complete the session with 2 and code 2006 before any SDK call. A
        // thrown error also completes it with 2, but unlike fetchPreCode it does not record the
        // message.
        final AuthResult authResult = new AuthResult("CU");
        try {
            pendingSession.results.cuResult = authResult;
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
                authResult.code = 2006;
                authResult.message = "fetch config failed";
                pendingSession.complete(2);
                return;
            }
            LogUtil.debug("JVerificationInterface", "start cu getAccessCode");
            authHelper.getAccessCode(appId, appSecret, new CuAccessCodeListener(this, authResult, pendingSession));
        } catch (Throwable t) {
            LogUtil.warn("JVerificationInterface", "cucc getAccessCode e:" + t);
            pendingSession.complete(2);
        }
    }

    /**
     * 预取号，先判断缓存内的预取号结果
     * @param appId
     * @param appSecret
     * @param pendingSession
     * @param rl 预取号请求回调
     */
    public void preGetPhoneInfo(String appId, String appSecret,
                                LoginSession pendingSession, ResultListener rl) {
        LogUtil.debug("JVerificationInterface", "CU start preGetPhoneInfo");
        // On a cache miss, empty credentials complete the session with 6001, which the CT version
        // does not check. Otherwise getLoginPhone runs with CuPreLoginListener unless the caller
        // gave a listener. A cache hit completes the session at once with 7000.
        if (tokenCache.getValue() == null) {
            pendingSession.results.cuResult = new AuthResult("CU");
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
                pendingSession.results.cuResult.code = 2006;
                pendingSession.results.cuResult.message = "fetch config failed";
                pendingSession.complete(6001);
                return;
            }
            if (rl == null) {
                rl = new CuPreLoginListener(this, pendingSession);
            }
            authHelper.getLoginPhone(appId, appSecret, rl);
        } else {
            pendingSession.results.cuResult = tokenCache.getValue();
            pendingSession.operator = "CU";
            pendingSession.complete(7000);
        }
    }

    public void loginAuth(final String appId, final String appSecret,
                          final LoginSession pendingSession) {
        LogUtil.debug("JVerificationInterface", "start cu loginAuth");
        // Same order as the CT loginAuth, but the page receives only the cached mobile number.
        loginDone = false;
        this.pendingSession = pendingSession;
        // 先读缓存的预取号结果
        AuthResult authResult = tokenCache.getValue();
        if (authResult != null) {
            pendingSession.notifyStep(2005);
            if (!pendingSession.cancelled) {//在预取号过程中用户没有取消
                startLoginActivity(appId, appSecret, authResult.mobile);
            }
        } else {
            preGetPhoneInfo(appId, appSecret, pendingSession, new CuLoginAuthListener(this, pendingSession, appId, appSecret));
        }
    }

    @Override
    public void onCancel() {
        // Holds lock, so a cancel and a page result cannot both complete the session.
        synchronized (lock) {
            if (pendingSession != null) {
                pendingSession.cancel();
                pendingSession = null;
            }
            verifyListener = null;
        }
    }

}
