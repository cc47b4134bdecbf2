/*
 * Handles the telecom pre-login reply when no login page is involved. It parses the JSON into the
 * session's shared telecom AuthResult; on success it caches the result in owner.tokenCache and
 * completes with 7000, and on failure it picks a completion code from the result.
 */
package cn.jiguang.verifysdk.ui;

import cn.com.chinatelecom.account.api.ResultListener;
import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.model.LoginSession;
import cn.jiguang.verifysdk.util.LogUtil;

import org.json.JSONObject;

class CtPreLoginListener implements ResultListener {
    final CtLoginManager owner;
    final LoginSession session;

    CtPreLoginListener(CtLoginManager owner, LoginSession pcs) {
        this.owner = owner;
        this.session = pcs;
    }

    @Override
    public void onResult(String s) {
        try {
            LogUtil.verbose("JVerificationInterface", "ct prelogin get result");
            JSONObject data = new JSONObject(s);
            final AuthResult authResult = session.results.ctResult;
            // Unlike the login-time listener, there is no cancel check or step report, and success
            // completes directly with 7000 instead of opening a page.
            if (authResult.parseCtPreLogin(data)) {
                owner.tokenCache.setValue(authResult);
                session.operator = authResult.operator;
                session.complete(7000);
            } else {
                // For a failed parse, errorCodes are checked first and give 2017, then code 30901
                // calls onPageOpened and gives 6006. Any other code, and any thrown error such as
                // unparsable JSON, gives 7001.
                if (CtLoginManager.errorCodes.contains(authResult.code)) {
                    session.complete(2017);
                } else if (authResult.code == 30901) {
                    owner.onPageOpened();
                    session.complete(6006);
                } else {
                    session.complete(7001);
                }
            }
        } catch (Throwable t) {
            LogUtil.warn("JVerificationInterface", "ct prelogin e: " + t);
            session.complete(7001);
        }
    }
}
