/*
 * Runs the CT side of one-tap login as a lazily created singleton: pre-login to get a token,
 * opening the authorization page, the final login request, and page events that arrive through
 * PageEvents. loginAuth sets the LoginSession, and CtLoginListener, CtTimeoutHandler and the page
 * callbacks share it; whichever finishes first completes it and clears the field. lock guards the
 * timeout, cancel and page-result paths, and loginDone stops a page result from overriding a login
 * that has already answered. tokenCache keeps the last pre-login result, so preGetPhoneInfo and
 * loginAuth can skip the network call.
 */
package cn.jiguang.verifysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.jiguang.verifysdk.AuthPage;
import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.auth.PreCodeFetcher;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.model.LoginSession;
import cn.jiguang.verifysdk.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class CtLoginManager implements PageEvents {

    /**
     * Set only in getInstance and used only by fetchPreCode.
     */
    private PreCodeFetcher preCodeFetcher;
    // 电信
    private CtAuth ctAuth;
    /**
     * Weak, so the singleton does not keep a closed page alive; onAuthResult sets it and
     * onLoginClicked drops it.
     */
    private WeakReference<AuthPage> pageRef;
    /**
     * Optional; sent as the "logo" extra only when non-null.
     */
    private String logo;
    /**
     * Monitor shared with CtTimeoutHandler, so timeout, cancel and page-result handling cannot
     * complete the same session at the same time.
     */
    final Object lock = new Object();
    /**
     * A non-null value lets preGetPhoneInfo and loginAuth reuse the last pre-login result;
     * onPageOpened and each CT login result set it back to null.
     */
    ValueHolder<cn.jiguang.verifysdk.model.AuthResult> tokenCache = new CtTokenCache();
    /**
     * Set by loginAuth; set to null by the timeout, by cancel or by a page result, whichever ends
     * the attempt.
     */
    LoginSession pendingSession;
    VerifyListener verifyListener;
    /**
     * loginAuth resets it and CtLoginListener sets it when the carrier answers.
     */
    boolean loginDone = false;
    /**
     * Bound to the main looper, so timeout handling runs on the UI thread.
     */
    Handler timeoutHandler = new CtTimeoutHandler(this, Looper.getMainLooper());


    /**
     * 跳转到 UI
     *
     * @param context    上下文
     * @param appId      appId
     * @param appSecret  appSecret
     * @param authResult 认证信息，包含 UI 所需的数据
     */
    void startLoginActivity(Context context, String appId, String appSecret,
                            cn.jiguang.verifysdk.model.AuthResult authResult) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the page. pendingSession must
        // be non-null; any exception here is caught and only logged, and the page is not shown.
        try {
            Intent intent = new Intent();
            intent.setClass(context, CtLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mobile", authResult.mobile);
            intent.putExtra("operator", authResult.operator);
            intent.putExtra("appId", appId);
            intent.putExtra("accessCode", authResult.token);
            intent.putExtra("appSecret", appSecret);
            intent.putExtra("autoFinish", pendingSession.autoFinish);
            if (logo != null) {
                intent.putExtra("logo", logo);
            }
            context.startActivity(intent);
        } catch (Throwable t) {
            LogUtil.error("JVerificationInterface", "CT startLoginActivity failed:" + t);
        }
    }

    // 为 getInstance 所用
    private CtLoginManager() {
    }

    /**
     * Carrier result codes that CtLoginListener reports as 2017.
     */
    static final List<Integer> errorCodes = new ErrorCodeList();

    private static volatile CtLoginManager instance;

    /**
     * Double-checked locking on the volatile field. If either carrier singleton throws, the error
     * is logged, instance stays null, this call returns null and the next call tries again.
     */
    public static CtLoginManager getInstance() {
        if (instance == null) {
            synchronized (CtLoginManager.class) {
                if (instance == null) {
                    try {
                        PreCodeFetcher pcf = PreCodeFetcher.getInstance();// ctcc预取号
                        CtAuth ctAuth = CtAuth.getInstance();
                        CtLoginManager cm = new CtLoginManager();
                        cm.preCodeFetcher = pcf;
                        cm.ctAuth = ctAuth;
                        instance = cm;
                    } catch (Throwable t) {
                        LogUtil.warn("JVerificationInterface", "init ctcc sdk failed:" + t);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 获取预取号结果
     *
     * @param context
     * @param appId
     * @param appSecret
     * @param pendingSession
     */
    public void fetchPreCode(Context context, String appId, String appSecret,
                             final LoginSession pendingSession) {
        // The result is attached to the session before any check, so early failures are still
        // recorded in results.ctResult. Empty credentials complete the session with 3 and code
        // 2006 without calling the fetcher. A thrown error also completes it with 3 and stores the
        // exception text as the message.
        final AuthResult authResult = new AuthResult("CT");
        try {
            pendingSession.results.ctResult = authResult;
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
                authResult.code = 2006;
                authResult.message = "fetch config failed";
                pendingSession.complete(3);
                return;
            }
            LogUtil.verbose("JVerificationInterface", "start ct getPreCode");
            preCodeFetcher.init(context, appId, appSecret);
            preCodeFetcher.fetch(new CtPreCodeCallback(this, authResult, pendingSession));
        } catch (Throwable t) {
            LogUtil.warn("JVerificationInterface", "ctcc getPreCode e:" + t);
            authResult.message = t.toString();
            pendingSession.complete(3);
        }
    }

    /**
     * 预取号逻辑，中间层，通过预取号的时机先判断下缓存内的预取号结果，减少重复预取号
     *
     * @param mContext
     * @param appId
     * @param appSecret
     * @param pendingSession
     * @param preLoginListener 预取号回调
     */
    public void preGetPhoneInfo(final Context mContext, String appId, String appSecret,
                                final LoginSession pendingSession, ResultListener preLoginListener) {

        LogUtil.debug("JVerificationInterface", "CT start preGetPhoneInfo");
        // A cached result completes the session at once with 7000 and no network call. Otherwise a
        // fresh AuthResult is attached, and the SDK is initialised and asked to pre-login.
        if (tokenCache.getValue() != null) {
            pendingSession.results.ctResult = tokenCache.getValue();
            pendingSession.operator = "CT";
            pendingSession.complete(7000);
        } else {
            pendingSession.results.ctResult = new AuthResult("CT");

            // 电信预取号
            ctAuth.init(mContext, appId, appSecret, new CtTraceLogger(this));
            // Pre-login uses larger CtSetting values than requestLogin, which passes 6000, 6000
            // and 12000.
            CtSetting ctSetting = new CtSetting(10 * 1000, 10 * 1000, 20 * 1000);
            // A caller without its own listener gets CtPreLoginListener; loginAuth passes
            // CtLoginAuthListener so it can go on to the page.
            if (preLoginListener == null) {
                preLoginListener = new CtPreLoginListener(this, pendingSession);
            }
            ctAuth.requestPreLogin(ctSetting, preLoginListener);
        }
    }

    /**
     * 授权页结果处理
     *
     * @param resultCode 页面点击后的结果码
     */
    @Override
    public void onResultCode(int resultCode) {
        // The session is completed only if the carrier login has not already answered. 6002 and
        // 6003 set a matching content text and other codes leave it unchanged; the CT result is
        // recorded as 6010 either way. The session and listener are cleared in every case, even
        // when nothing was completed.
        synchronized (lock) {
            if (pendingSession != null && !loginDone) {
                if (resultCode == 6002) {
                    pendingSession.content = "用户取消登录";
                } else if (resultCode == 6003) {
                    pendingSession.content = "UI 资源加载异常";
                }
                pendingSession.operator = "CT";
                AuthResult authResult = new AuthResult("CT");
                authResult.setResult("CT", 6010,
                        "用户取消登录", null);
                pendingSession.results.ctResult = authResult;
                pendingSession.complete(resultCode);
            }
            pendingSession = null;
            verifyListener = null;
        }
    }

    @Override
    public void onPageOpened() {
        // Emptying the cache makes the next loginAuth or preGetPhoneInfo call pre-login again.
        tokenCache.setValue(null);
    }

    @Override
    public void onAuthResult(AuthPage page) {
        this.pageRef = new WeakReference<>(page);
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
        // Closes the page only while it is still reachable, then drops the reference through
        // onLoginClicked.
        if (pageRef != null && pageRef.get() != null) {
            pageRef.get().close();
            onLoginClicked();
        }
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * 申请登录的方法，预取号成功后执行
     * @param accessCode 预取号返回的 accessCode (即授权码)
     * @param verifyListener 登录回调
     */
    public void requestLogin(String accessCode, VerifyListener verifyListener) {
        // Needs pendingSession from an earlier loginAuth call, since it is used without a null
        // check. Message 2005 is posted after 15000 ms, longer than the 12000 passed to the SDK;
        // CtTimeoutHandler reports a timeout unless CtLoginListener removes the message first.
        AuthResult authResult = new AuthResult("CT");
        pendingSession.results.ctResult = authResult;
        CtSetting ctSetting = new CtSetting(6000, 6000, 12000);
        timeoutHandler.sendEmptyMessageDelayed(2005, 15000);
        this.verifyListener = verifyListener;
        ctAuth.requestLogin(accessCode, ctSetting, new CtLoginListener(this, authResult));
    }

    /**
     * 拉起电信授权页前预读一次 token
     * @param context 上下文
     * @param appId appId
     * @param appSecret appSecret
     * @param pendingSession 这次接口调用相关的数据
     */
    public void loginAuth(final Context context, String appId, String appSecret,
                          final LoginSession pendingSession) {
        LogUtil.debug("JVerificationInterface", "CT start loginAuth");
        // loginDone is reset and the session stored before branching, so the callbacks for this
        // attempt see the new session.
        loginDone = false;
        this.pendingSession = pendingSession;
        final AuthResult authResult = tokenCache.getValue();
        // With a cached token, it reports step 2005 and opens the page unless the session was
        // cancelled in the meantime. Without a cached token, pre-login runs first and
        // CtLoginAuthListener continues from there.
        if (authResult != null) {
            pendingSession.notifyStep(2005);
            if (!pendingSession.cancelled) {
                startLoginActivity(context, appId, appSecret, authResult);
            }
        } else {
            preGetPhoneInfo(context, appId, appSecret, pendingSession,
                    new CtLoginAuthListener(this, pendingSession, context, appId, appSecret));
        }
    }

    @Override
    public void onCancel() {
        // Uses the same lock as the timeout, so a cancel and a timeout cannot both complete the
        // session; the session is told to cancel before the field is cleared.
        synchronized (lock) {
            if (pendingSession != null) {
                pendingSession.cancel();
                pendingSession = null;
            }
            verifyListener = null;
        }
    }

}
