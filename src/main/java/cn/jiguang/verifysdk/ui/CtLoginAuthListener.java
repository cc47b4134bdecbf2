/*
 * Handles the telecom carrier's reply while a login is in progress. It reports a step and ignores
 * the reply if the session was cancelled. Otherwise it parses the JSON into the session's shared
 * telecom AuthResult; on success it caches that result and opens the login page, and on failure it
 * completes the session with a code chosen from the parsed result.
 */
package cn.jiguang.verifysdk.ui;

import android.content.Context;

import cn.com.chinatelecom.account.api.ResultListener;
import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.model.LoginSession;
import cn.jiguang.verifysdk.util.LogUtil;

import org.json.JSONObject;

class CtLoginAuthListener implements ResultListener {
    final CtLoginManager owner;
    final LoginSession session;

    final Context context;
    final String appId;
    final String appSecret;

    CtLoginAuthListener(CtLoginManager owner,
                        LoginSession pcs, Context context, String appId, String appSecret) {
        this.owner = owner;
        this.session = pcs;
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    @Override
    public void onResult(String s) {
        try {
            // The step is reported before the cancel check, so it is recorded even for a cancelled
            // session.
            session.notifyStep(2005);
            if (session.cancelled) {
                //已取消登录，不处理
                return;
            }
            LogUtil.verbose("JVerificationInterface", "ct prelogin get result");
            JSONObject data = new JSONObject(s);
            final AuthResult authResult = session.results.ctResult;
            // parseCtPreLogin fills session.results.ctResult in place. This success branch calls
            // no session.complete; control passes to startLoginActivity with the stored context,
            // appId and appSecret.
            if (authResult.parseCtPreLogin(data)) {
                owner.tokenCache.setValue(authResult);
                session.operator = authResult.operator;
                owner.startLoginActivity(context, appId, appSecret, authResult);
            } else {
                // Codes are tried in order. A code in errorCodes gives 2017 even if it is also
                // 30901, code 30901 calls onPageOpened before completing with 6006, and any other
                // code gives 6001.
                if (CtLoginManager.errorCodes.contains(authResult.code)) {
                    session.complete(2017);
                } else if (authResult.code == 30901) {
                    owner.onPageOpened();
                    session.complete(6006);
                } else {
                    session.complete(6001);
                }
            }
        } catch (Throwable e) {
            LogUtil.warn("JVerificationInterface", "ct prelogin e: " + e);
            session.complete(6001);
        }
    }
}
