// Stand-in for JiGuang's verification SDK (cn.jiguang.verifysdk.model.LoginSession): one preLogin or loginAuth call;
// complete(code) hands the code, content and operator to the app's listener.
package cn.jiguang.verifysdk.model;

import android.util.Log;

import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;

public class LoginSession {
    public final Results results = new Results();
    public String content;
    public String operator;
    public boolean cancelled;
    public boolean autoFinish;
    private final VerifyListener verifyListener;
    private final PreLoginListener preLoginListener;

    public static class Results {
        public AuthResult ctResult;
        public AuthResult cuResult;
    }

    public LoginSession(VerifyListener verifyListener, PreLoginListener preLoginListener, boolean autoFinish) {
        this.verifyListener = verifyListener;
        this.preLoginListener = preLoginListener;
        this.autoFinish = autoFinish;
    }

    public void complete(int code) {
        Log.i("JVerificationInterface", "complete " + code + " operator=" + operator);
        if (verifyListener != null) {
            verifyListener.onResult(code, content, operator);
        } else if (preLoginListener != null) {
            preLoginListener.onResult(code, content);
        }
    }

    /** The carrier has answered (2005: the auth page may open). */
    public void notifyStep(int step) {
        Log.i("JVerificationInterface", "step " + step);
    }

    public void cancel() {
        cancelled = true;
    }
}
