// Stand-in for JiGuang's verification SDK (cn.jiguang.verifysdk.auth.PreCodeFetcher): fetches a China Telecom access
// code through CtAuth's pre-login and hands it to the callback.
package cn.jiguang.verifysdk.auth;

import android.content.Context;
import android.util.Log;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.TraceLogger;

import org.json.JSONObject;

public class PreCodeFetcher implements TraceLogger {
    private static final PreCodeFetcher instance = new PreCodeFetcher();

    public static PreCodeFetcher getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String appSecret) {
        CtAuth.getInstance().init(context, appId, appSecret, this);
    }

    public void fetch(final PreCodeCallback callback) {
        CtAuth.getInstance().requestPreLogin(new CtSetting(10000, 10000, 20000), new ResultListener() {
            @Override
            public void onResult(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    int result = json.getInt("result");
                    if (result == 0) {
                        callback.onResult(0, json.getJSONObject("data").getString("accessCode"), json.getString("msg"), "CT");
                    } else {
                        callback.onError(result, json.getString("msg"));
                    }
                } catch (Exception e) {
                    callback.onError(-1, e.toString());
                }
            }
        });
    }

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
