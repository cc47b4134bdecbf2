/*
 * Receives the outcome of the telecom pre-code request and turns it into a completion of the
 * session. Success copies the token and operator into the session and completes with 2000, while
 * failures finish with 2017, 6006 or 3. Both callbacks write into the AuthResult given to the
 * constructor, and every path, including a throw inside parsing, ends in a session.complete call.
 */
package cn.jiguang.verifysdk.ui;

import cn.jiguang.verifysdk.auth.PreCodeCallback;
import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.model.LoginSession;
import cn.jiguang.verifysdk.util.LogUtil;

/**
 * 获取预取号结果
 */
class CtPreCodeCallback implements PreCodeCallback {
    final CtLoginManager owner;
    final AuthResult result;
    final LoginSession session;

    /**
     *
     * @param owner 持有实例
     * @param r 回调结果
     * @param pcs 这次接口调用相关的数据
     */
    CtPreCodeCallback(CtLoginManager owner,
                      AuthResult r, LoginSession pcs) {
        this.owner = owner;
        result = r;
        session = pcs;
    }

    @Override
    public void onError(int stCode, String originStCode) {
        try {
            LogUtil.warn("JVerificationInterface", "ctcc getPreCode e: code=" + stCode + " msg=" + originStCode);
            result.parsePreCode(stCode, null, originStCode, null);
            session.complete(3);
        } catch (Throwable t) {
            LogUtil.warn("JVerificationInterface", "ctcc getPreCode e:" + t + " code=" + stCode + " msg=" + originStCode);
            session.complete(3);
        }
    }

    @Override
    public void onResult(int stCode, String token, String accessCode, String originStCode) {
        try {
            LogUtil.verbose("JVerificationInterface", "ctcc getPreCode code=" + stCode + " message=" + accessCode + " op=" + originStCode);

            // parsePreCode decides success from all four values. The token and operator are read
            // back from the result and copied into the session before complete(2000) runs.
            if (result.parsePreCode(stCode, token, accessCode, originStCode)) {
                session.content = result.token;
                session.operator = result.operator;
                session.complete(2000);
            } else {
                // Same order as the other telecom listeners: errorCodes first, giving 2017, then
                // code 30901, which calls onPageOpened and gives 6006.
                if (CtLoginManager.errorCodes.contains(result.code)) {
                    session.complete(2017);
                } else if (result.code == 30901) {
                    owner.onPageOpened();
                    session.complete(6006);
                } else {
                    // Only this fallback branch records the operator on failure, before completing
                    // with 3.
                    session.operator = result.operator;
                    session.complete(3);
                }
            }
        } catch (Throwable t) {
            LogUtil.warn("JVerificationInterface", "ctcc getPreCode e:" + t + " code=" + stCode);
            session.complete(3);
        }
    }
}
