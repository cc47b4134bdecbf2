/*
 * Singleton HTTP helper over OkHttp with 10-second connect and read timeouts. post sends form
 * fields asynchronously; the body is logged, then handed back as a String or parsed by Gson into
 * the type argument of the callback's anonymous subclass. onStart, onSuccess and onFailure all run
 * on the main thread, and a null callback makes the request fire-and-forget.
 */
package com.teldetro.gamesdk.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.jsonparser.CommonWriteDebugger;
import com.teldetro.gamesdk.utils.jsonparser.RuntimeContext;
import com.teldetro.gamesdk.utils.jsonparser.reflection.ReflectionUtils;
import com.teldetro.gamesdk.utils.jsonparser.reflection.TypeDiscoverInfo;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NofHttpClient {
    private static final String TAG = "nof";
    private static NofHttpClient instance;
    private OkHttpClient okHttpClient;
    private Handler mainHandler;
    private Gson gson = new Gson();

    private NofHttpClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        mainHandler = new Handler(Looper.getMainLooper());
        // Installs the debugger used by RuntimeContext.writeDebugMsg; whether it writes is set per
        // response from NofLogUtils.debug.
        RuntimeContext.setDebugger(new CommonWriteDebugger());
    }

    /**
     * synchronized, so concurrent first calls share one client and connection pool.
     */
    public static synchronized NofHttpClient getInstance() {
        if (instance == null) {
            instance = new NofHttpClient();
        }
        return instance;
    }

    public boolean isDebug() {
        return NofLogUtils.debug;
    }

    /**
     * 表单方式 POST，返回内容按回调的泛型类型解析后在主线程回调；callBack 为 null 时只发送
     */
    public <T> void post(final String url, final NofHttpParams params, final NofHttpCallBack<T> callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are skipped, e.g. {do=login, sign=null} posts only do.
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        if (callBack != null) {
            // Called on the main thread, onStart runs before the request is even enqueued.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors and timeouts end here with a fixed user message wrapping the
                // IOException.
                NofLogUtils.e("request " + params.get("do") + " error", e);
                fail(callBack, new Exception("网络连接失败，请检查网络后重试", e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread; string() reads the whole body and closes it.
                String result = response.body().string();
                RuntimeContext.setDebug(isDebug());
                RuntimeContext.writeDebugMsg(TAG, params.get("do") + " response(" + response.code() + "):" + result);
                // A non-2xx status fails with the code in the message, e.g. 500, though the body
                // was still logged.
                if (!response.isSuccessful()) {
                    fail(callBack, new Exception("服务器异常：" + response.code()));
                    return;
                }
                if (callBack != null) {
                    parse(result, callBack);
                }
            }
        });
    }

    private <T> void parse(String result, final NofHttpCallBack<T> callBack) {
        // The type comes from the callback's generic superclass, so callers pass an anonymous
        // subclass like new NofHttpCallBack<NofBaseBean>() {}; a non-generic one falls back to
        // String.
        TypeDiscoverInfo info = ReflectionUtils.discoverType(callBack.getClass().getGenericSuperclass());
        Class<?> type = info.isGeneric ? info.typeArgumentList.get(0) : String.class;
        Object bean;
        try {
            // Gson gets the full superclass type argument, not just the raw class found above.
            bean = type == String.class ? result : gson.fromJson(result, ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
        } catch (Exception e) {
            NofLogUtils.e("parse " + type.getSimpleName() + " error", e);
            bean = null;
        }
        // Gson returns null for an empty body, so an empty reply fails like a parse error.
        if (bean == null) {
            fail(callBack, new Exception("数据解析失败"));
            return;
        }
        @SuppressWarnings("unchecked")
        final T data = (T) bean;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * With a null callback failures are dropped silently.
     */
    private void fail(final NofHttpCallBack<?> callBack, final Exception e) {
        if (callBack == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e);
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
