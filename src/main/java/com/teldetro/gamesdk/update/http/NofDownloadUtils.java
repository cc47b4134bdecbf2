/*
 * Downloads a file with one shared OkHttp client whose network interceptor wraps every response
 * body in NofDownloadResponseBody, so reading the body goes through that wrapper. downloadFile
 * queues the request, streams the body into dirPath/fileName on OkHttp's worker thread, and routes
 * any failure through onError to the callback on the main thread.
 */
package com.teldetro.gamesdk.update.http;

import com.teldetro.gamesdk.update.NofUpdate;
import com.teldetro.gamesdk.update.proxy.INofUpdateHttpServices;
import com.teldetro.gamesdk.utils.NofLogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载文件，进度由NofDownloadResponseBody回调
 */
public class NofDownloadUtils {
    private static NofDownloadUtils instance;

    private OkHttpClient okHttpClient;

    public synchronized static NofDownloadUtils getInstance() {
        if (instance == null) {
            instance = new NofDownloadUtils();
        }
        return instance;
    }

    private NofDownloadUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The wrapper gets both the request, which carries the callback as its
                        // tag, and the original body.
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new NofDownloadResponseBody(chain.request(), response.body()))
                                .build();
                    }
                })
                .build();
    }

    public void downloadFile(String url, final String dirPath, final String fileName, final INofUpdateHttpServices.DownloadCallback callback) {
        // The callback rides on the request as its tag, so it reaches the interceptor together
        // with the request.
        Request request = new Request.Builder().url(url).tag(callback).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onError(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx reply is closed at once because its body is never read, and is
                // reported with its status, e.g. "download fail, code:404".
                if (!response.isSuccessful()) {
                    response.close();
                    onError(callback, "download fail, code:" + response.code());
                    return;
                }
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // FileOutputStream replaces any existing file of that name; a missing
                    // directory raises FileNotFoundException, which the IOException handler
                    // reports.
                    fos = new FileOutputStream(new File(dirPath, fileName));
                    byte[] buf = new byte[8192];
                    int len;
                    // Copies up to 8192 bytes per read until read returns -1; a 20,000-byte body
                    // takes at least three reads, e.g. 8192, 8192, 3616.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                } catch (IOException e) {
                    // A failure partway leaves the partly written file in place, and only the
                    // error message is reported.
                    onError(callback, e.getMessage());
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void onError(final INofUpdateHttpServices.DownloadCallback callback, final String msg) {
        NofLogUtils.e("download error: " + msg);
        // OkHttp calls back on its worker thread, so the callback is moved to the main thread
        // before it runs.
        NofUpdate.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(msg);
            }
        });
    }
}
