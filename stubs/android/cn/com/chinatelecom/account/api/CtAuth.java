// Stand-in for China Telecom's sign-in SDK (cn.com.chinatelecom.account.api.CtAuth). The network knows the SIM's
// number: here it is the SIM's line number (TelephonyManager). Pre-login answers the masked number and an access code
// for it; login exchanges that access code, once, for a login token, which it logs ("token <t> for <number>").
// Answers come later on the main looper, as network answers do.
package cn.com.chinatelecom.account.api;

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

public class CtAuth {
    private static final String TAG = "CtAuth";
    private static CtAuth instance;
    private final Map<String, String> accessCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private Context context;
    private String appId;
    private String appSecret;
    private TraceLogger logger;

    public static synchronized CtAuth getInstance() {
        if (instance == null) {
            instance = new CtAuth();
        }
        return instance;
    }

    public void init(Context context, String appId, String appSecret, TraceLogger logger) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appSecret = appSecret;
        this.logger = logger;
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        logger.debug(TAG, "requestPreLogin " + setting);
        String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            answer(listener, error(-64, "appId 或 appSecret 无效"));
        } else if (number == null || number.length() != 11) {
            answer(listener, error(-10001, "取号失败"));
        } else {
            String accessCode = token();
            accessCodes.put(accessCode, number);
            answer(listener, ok("number", number.substring(0, 3) + "****" + number.substring(7),
                    "accessCode", accessCode, "operatorType", "CT"));
        }
    }

    public void requestLogin(String accessCode, CtSetting setting, ResultListener listener) {
        logger.debug(TAG, "requestLogin " + setting);
        String number = accessCodes.remove(accessCode);
        if (number == null) {
            answer(listener, error(30901, "accessCode 无效或已过期"));
        } else {
            String token = token();
            Log.i(TAG, "token " + token + " for " + number);
            answer(listener, ok("accessToken", token));
        }
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private static String error(int result, String msg) {
        return "{\"result\":" + result + ",\"msg\":" + JSONObject.quote(msg) + "}";
    }

    private static String ok(String... data) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < data.length; i += 2) {
                json.put(data[i], data[i + 1]);
            }
            return new JSONObject().put("result", 0).put("msg", "成功").put("data", json).toString();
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
