/*
 * Receives the CU pre-login result string: it records step 2005, drops the result if the session
 * was cancelled, parses the JSON into the session's CU AuthResult, then either opens the login
 * page or completes the session with an error code.
 */
package cn.jiguang.verifysdk.ui;

import com.unicom.xiaowo.login.ResultListener;

import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.model.LoginSession;
import cn.jiguang.verifysdk.util.LogUtil;

import org.json.JSONObject;

class CuLoginAuthListener implements ResultListener {
    final CuLoginManager owner;
    final LoginSession session;
    final String appId;
    final String appSecret;

    CuLoginAuthListener(CuLoginManager owner, LoginSession pcs, String appId, String appSecret) {
        this.owner = owner;
        this.session = pcs;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    @Override
    public void onResult(String s) {
        try {
            session.notifyStep(2005);
            if (session.cancelled) {
                //已取消登录，不处理
                return;
            }
            LogUtil.verbose("JVerificationInterface", "cu prelogin get result");
            JSONObject jo = new JSONObject(s);
            AuthResult authResult = session.results.cuResult;
            if (authResult.parseCuPreLogin(jo)) {
                // On success the token goes to owner.phoneNumber and the whole result into the
                // cache before the page starts with the mobile number.
                owner.phoneNumber = authResult.token;
                owner.tokenCache.setValue(authResult);
                session.operator = "CU";
                owner.startLoginActivity(appId, appSecret, authResult.mobile);
            } else {
                session.content = authResult.message;
                // The message picks the code: signature or invalid-app text gives 2017, the
                // no-credential text marks the page opened and gives 6006, and any other or null
                // message gives 6001.
                if (authResult.message != null && (authResult.message.contains("验签失败") || authResult.message.contains("应用无效"))) {
                    session.complete(2017);
                } else if (authResult.message != null && authResult.message.contains("免费登陆失败,无法自动获取登陆凭据")) {
                    owner.onPageOpened();
                    session.complete(6006);
                } else {
                    session.complete(6001);
                }
            }
        } catch (Throwable e) {
            LogUtil.warn("JVerificationInterface", "cu prelogin e: " + e);
            session.complete(6001);
        }
    }
}
