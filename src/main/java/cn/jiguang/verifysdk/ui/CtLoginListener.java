/*
 * Receives the CT carrier's login response for a request made by CtLoginManager.requestLogin,
 * turns it into a result code and hands it to the manager's pending session and verify listener.
 * It first cancels the pending timeout message 2005, so CtTimeoutHandler does not report a second
 * result. It then parses the JSON through AuthResult.parseCtLogin and empties the manager's token
 * cache, so the next login starts from a fresh pre-login.
 */
package cn.jiguang.verifysdk.ui;

import cn.com.chinatelecom.account.api.ResultListener;
import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.util.LogUtil;

import org.json.JSONObject;

class CtLoginListener implements ResultListener {
    final CtLoginManager owner;
    final AuthResult result;

    CtLoginListener(CtLoginManager owner, AuthResult ar) {
        this.owner = owner;
        this.result = ar;
    }

    @Override
    public void onResult(String s) {
        // Set before anything else, because onResultCode does not complete the session once
        // loginDone is true.
        owner.loginDone = true;
        try {

            owner.timeoutHandler.removeMessages(2005);
            LogUtil.verbose("JVerificationInterface", "ct login result received");
            JSONObject jo = new JSONObject(s);
            int code;
            String msg = null;
            String op = null;
            if (result.parseCtLogin(jo)) { // 成功：拿到了 token
                code = 6000;
                msg = result.token;
                op = "CT";
            } else { // 失败
                // Codes in CtLoginManager.errorCodes map to 2017; 30901 also clears the token
                // cache through onPageOpened; any other failure maps to 6001 with the carrier
                // message.
                if (CtLoginManager.errorCodes.contains(result.code)) {
                    code = 2017;
                } else if (result.code == 30901) {
                    owner.onPageOpened();
                    code = 6006;
                } else {
                    code = 6001;
                    msg = result.message;
                }
            }
            if (owner.pendingSession != null) {
                owner.pendingSession.content = msg;
                owner.pendingSession.operator = op;
                owner.pendingSession.complete(code);
            }
            if (owner.verifyListener != null) {
                owner.verifyListener.onResult(code, msg, op);
            }
            // login 完成后清空 token 缓存
            owner.tokenCache.setValue(null);
        } catch (Throwable t) {
            // If parsing or a callback throws, the session is still completed with 6001, but the
            // verify listener is not called and the token cache is not cleared.
            LogUtil.warn("JVerificationInterface", "ct login e: " + t);
            if (owner.pendingSession != null) {
                owner.pendingSession.complete(6001);
            }
        }
    }
}
