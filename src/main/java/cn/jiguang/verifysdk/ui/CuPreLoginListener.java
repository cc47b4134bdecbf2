/*
 * Handles the unicom pre-login reply by parsing the JSON into the session's shared unicom
 * AuthResult. On success the token is kept as owner.phoneNumber, the result is cached and the
 * session completes with 7000 and operator "CU". Failures are mapped by message text in the same
 * order as the access-code listener.
 */
package cn.jiguang.verifysdk.ui;

import com.unicom.xiaowo.login.ResultListener;

import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.model.LoginSession;
import cn.jiguang.verifysdk.util.LogUtil;

import org.json.JSONObject;

class CuPreLoginListener implements ResultListener {
    final CuLoginManager owner;
    final LoginSession session;

    CuPreLoginListener(CuLoginManager owner, LoginSession pcs) {
        this.owner = owner;
        this.session = pcs;
    }

    @Override
    public void onResult(String s) {
        try {
            LogUtil.verbose("JVerificationInterface", "cu preGetPhoneInfo result received");
            JSONObject jo = new JSONObject(s);
            AuthResult authResult = session.results.cuResult;
            if (authResult.parseCuPreLogin(jo)) {
                // The parsed token is what is stored as phoneNumber, and the operator is set to
                // "CU" whatever the parse returned.
                owner.phoneNumber = authResult.token;
                owner.tokenCache.setValue(authResult);
                session.operator = "CU";
                session.complete(7000);
            } else {
                // With a message present, unmatched text completes with 2 rather than 7001. Only a
                // missing message, or a throw such as invalid JSON, gives 7001; for example, a
                // failed parse with a null message ends in 7001.
                if (authResult.message != null) {
                    session.content = authResult.message;
                    if (authResult.message.contains("验签失败") || authResult.message.contains("应用无效")) {
                        session.complete(2017);
                    } else if (authResult.message.contains("免费登陆失败,无法自动获取登陆凭据")) {
                        owner.onPageOpened();
                        session.complete(6006);
                    } else {
                        session.complete(2);
                    }
                } else {
                    session.complete(7001);
                }
            }
        } catch (Throwable t) {
            LogUtil.warn("JVerificationInterface", "cucc getAccesscode e: " + t);
            session.complete(7001);
        }
    }
}
