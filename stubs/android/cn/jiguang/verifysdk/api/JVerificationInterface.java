// Stand-in for JiGuang's verification SDK (cn.jiguang.verifysdk.api.JVerificationInterface). It picks the carrier
// from the SIM's operator (TelephonyManager) and drives the product's CtLoginManager (China Telecom) or
// CuLoginManager (China Unicom); other operators are not supported. The carrier app credentials JiGuang's backend
// hands out at init are, here, the app's package name.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.jiguang.verifysdk.model.LoginSession;
import cn.jiguang.verifysdk.ui.CtLoginManager;
import cn.jiguang.verifysdk.ui.CuLoginManager;

public class JVerificationInterface {
    private static final String TAG = "JVerificationInterface";
    private static String appId;
    private static String appSecret;

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "debug mode " + debug);
    }

    public static void init(Context context, RequestCallback<String> callback) {
        appId = context.getPackageName();
        appSecret = context.getPackageName();
        callback.onResult(8000, "init success");
    }

    public static boolean checkVerifyEnable(Context context) {
        return operator(context) != null;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
        VerifySDK.getInstance().setCustomUIConfig(portrait, landscape);
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        LoginSession session = new LoginSession(null, listener, false);
        String operator = operator(context);
        if ("CT".equals(operator)) {
            CtLoginManager.getInstance().preGetPhoneInfo(context, appId, appSecret, session, null);
        } else if ("CU".equals(operator)) {
            CuLoginManager.getInstance(context).preGetPhoneInfo(appId, appSecret, session, null);
        } else {
            session.content = "当前网络环境不支持认证";
            session.complete(7001);
        }
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        LoginSession session = new LoginSession(listener, null, autoFinish);
        String operator = operator(context);
        if ("CT".equals(operator)) {
            CtLoginManager.getInstance().loginAuth(context, appId, appSecret, session);
        } else if ("CU".equals(operator)) {
            CuLoginManager.getInstance(context).loginAuth(appId, appSecret, session);
        } else {
            session.content = "当前网络环境不支持认证";
            session.complete(2016);
        }
    }

    /** "CT", "CU" or null, from the SIM's MCC+MNC. */
    private static String operator(Context context) {
        String op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if ("46003".equals(op) || "46005".equals(op) || "46011".equals(op)) {
            return "CT";
        }
        if ("46001".equals(op) || "46006".equals(op) || "46009".equals(op)) {
            return "CU";
        }
        return null;
    }
}
