// Stand-in for China Unicom's sign-in SDK (com.unicom.xiaowo.login.UniAuthHelper). The network knows the SIM's
// number: here it is the SIM's line number (TelephonyManager). getLoginPhone answers the masked number and an access
// code for it; getLoginToken exchanges that access code, once, for a login token, which it logs
// ("token <t> for <number>"); getAccessCode answers an access code. Answers come later on the main looper.
package com.unicom.xiaowo.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class UniAuthHelper {
    private static final String TAG = "UniAuthHelper";
    private static UniAuthHelper instance;
    private final Map<String, String> accessCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Context context;
    private TraceLogger logger;

    private UniAuthHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UniAuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UniAuthHelper(context);
        }
        return instance;
    }

    public void init(int connTimeout, int readTimeout, int totalTimeout, TraceLogger logger) {
        this.logger = logger;
        logger.debug(TAG, "init " + connTimeout + "/" + readTimeout + "/" + totalTimeout + " ms");
    }

    public void getLoginPhone(String appId, String appSecret, ResultListener listener) {
        String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            answer(listener, error("应用无效"));
        } else if (number == null || number.length() != 11) {
            answer(listener, error("取号失败,无法获取本机号码"));
        } else {
            String accessCode = token();
            accessCodes.put(accessCode, number);
            answer(listener, ok("accessCode", accessCode, "mobile", number.substring(0, 3) + "****" + number.substring(7)));
        }
    }

    public void getAccessCode(String appId, String appSecret, ResultListener listener) {
        getLoginPhone(appId, appSecret, listener);
    }

    public void getLoginToken(String appId, String appSecret, String accessCode, ResultListener listener) {
        String number = accessCodes.remove(accessCode);
        if (number == null) {
            answer(listener, error("免费登陆失败,无法自动获取登陆凭据"));
        } else {
            String token = token();
            Log.i(TAG, "token " + token + " for " + number);
            answer(listener, ok("accessCode", token));
        }
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private static String error(String msg) {
        return "{\"resultCode\":1,\"resultMsg\":" + JSONObject.quote(msg) + "}";
    }

    private static String ok(String... data) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < data.length; i += 2) {
                json.put(data[i], data[i + 1]);
            }
            return new JSONObject().put("resultCode", 0).put("resultMsg", "成功").put("resultData", json).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void answer(final ResultListener listener, final String json) {
        logger.info(TAG, "answer " + json);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(json);
            }
        });
    }
}
