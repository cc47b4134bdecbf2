/*
 * Converts the login library's JSON result into a code, message and operator tag, stores them on
 * the owner's pending session, completes it and passes them to the verify listener. It first flags
 * the login done and removes the queued 2005 timeout message, so the timeout handler does not also
 * report this login.
 */
package cn.jiguang.verifysdk.ui;

import com.unicom.xiaowo.login.ResultListener;

import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.util.LogUtil;

import org.json.JSONObject;

class CuLoginListener implements ResultListener {
    final CuLoginManager owner;

    CuLoginListener(CuLoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String s) {
        owner.loginDone = true;
        try {
            owner.timeoutHandler.removeMessages(2005);
            LogUtil.verbose("JVerificationInterface", "cu login result received");
            JSONObject jo = new JSONObject(s);
            int code;
            String msg;
            String op = null;
            AuthResult result = owner.pendingSession.results.cuResult;
            // On success the parsed token itself is sent as the message.
            if (result.parseCuAccessCode(jo)) { // 成功：拿到了 token
                code = 6000;
                msg = result.token;
                op = "CU";
            } else { // 失败
                msg = result.message;
                // The error text picks the code: signature-check or invalid-app failures give
                // 2017, the no-free-login text also calls onPageOpened and gives 6006, and
                // anything else, null included, gives 6001.
                if (msg != null && (msg.contains("验签失败") || msg.contains("应用无效"))) {
                    code = 2017;
                } else if (msg != null && msg.contains("免费登陆失败,无法自动获取登陆凭据")) {
                    owner.onPageOpened();
                    code = 6006;
                } else {
                    code = 6001;
                }
            }
            owner.pendingSession.content = msg;
            owner.pendingSession.operator = op;
            owner.pendingSession.complete(code);
            if (owner.verifyListener != null) {
                owner.verifyListener.onResult(code, msg, op);
            }
            // login 完成后清空 token 缓存
            owner.tokenCache.setValue(null);
        } catch (Throwable t) {
            LogUtil.warn("JVerificationInterface", "cu login e: " + t);
            if (owner.pendingSession != null) {
                owner.pendingSession.complete(6001);
            }
        }
    }
}
