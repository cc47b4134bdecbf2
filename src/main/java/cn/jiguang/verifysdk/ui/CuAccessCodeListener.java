/*
 * Handles the unicom access-code reply by parsing the JSON into the given AuthResult. On success
 * the token and operator go into the session, which completes with 2000. On failure the code is
 * chosen by matching the result's message text, so the mapping depends on the wording the carrier
 * library returns.
 */
package cn.jiguang.verifysdk.ui;

import com.unicom.xiaowo.login.ResultListener;

import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.model.LoginSession;
import cn.jiguang.verifysdk.util.LogUtil;
import cn.jiguang.verifysdk.util.StringUtils;

import org.json.JSONObject;

class CuAccessCodeListener implements ResultListener {
    final CuLoginManager owner;
    final AuthResult result;
    final LoginSession session;

    CuAccessCodeListener(CuLoginManager owner,
                         AuthResult result, LoginSession session) {
        this.owner = owner;
        this.result = result;
        this.session = session;
    }

    /**
     * 获取 accessCode 的回调
     *
     * @param s 回调数据
     */
    @Override
    public void onResult(String s) {
        try {
            LogUtil.verbose("JVerificationInterface", "cu getAccessCode result received");
            JSONObject jo = new JSONObject(s);
            if (result.parseCuAccessCode(jo)) {
                // An operator that StringUtils.isEmpty reports as empty is replaced by "CU".
                if (StringUtils.isEmpty(result.operator)) {
                    session.operator = "CU";
                } else {
                    session.operator = result.operator;
                }
                session.content = result.token;
                session.complete(2000);
            } else {
                // The message is stored as session content before matching, so it is kept for
                // every failure that has a message.
                if (result.message != null) {
                    session.content = result.message;
                    // Checks run in order. Either the signature-check text or the invalid-app text
                    // gives 2017, the automatic-credential failure text calls onPageOpened and
                    // gives 6006, and any other text gives 2.
                    if (result.message.contains("验签失败") || result.message.contains("应用无效")) {
                        session.complete(2017);
                    } else if (result.message.contains("免费登陆失败,无法自动获取登陆凭据")) {
                        owner.onPageOpened();
                        session.complete(6006);
                    } else {
                        session.complete(2);
                    }
                } else {
                    session.complete(2);
                }
            }
        } catch (Throwable e) {
            LogUtil.warn("JVerificationInterface", "cucc getAccessCode e: " + e);
            session.complete(2);
        }
    }
}
