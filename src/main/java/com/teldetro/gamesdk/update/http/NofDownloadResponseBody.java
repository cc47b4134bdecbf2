/*
 * Wraps an OkHttp response body so that reading the download stream reports its progress to the
 * DownloadCallback stored as the request's tag. Each read on the forwarding source first resolves
 * the total length once, posting either the size in megabytes or an error. It then forwards the
 * read, adds up the bytes and posts each new whole percent. A single success is posted once the
 * count equals the total. Every callback is posted through NofUpdate.runOnMainThread, and an
 * IOException is turned into onError plus an end-of-stream result.
 */
package com.teldetro.gamesdk.update.http;

import android.util.Log;

import com.teldetro.gamesdk.update.NofUpdate;
import com.teldetro.gamesdk.update.proxy.INofUpdateHttpServices;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class NofDownloadResponseBody extends ResponseBody {

    private static final int DOWNLOAD_DOING = 2;
    private static final int DOWNLOAD_ERROR = 0;
    private static final int DOWNLOAD_START = 1;
    private static final int DOWNLOAD_SUCCESS = 3;
    private ResponseBody responseBody;
    private INofUpdateHttpServices.DownloadCallback callback;

    /**
     * The request's tag must be a DownloadCallback or the cast throws ClassCastException; a null
     * tag leaves callback null.
     */
    public NofDownloadResponseBody(Request request, ResponseBody responseBody) {
        super();
        this.responseBody = responseBody;
        callback = (INofUpdateHttpServices.DownloadCallback) request.tag();
    }


    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        // Logs decimal megabytes with two places, e.g. 2,500,000 bytes gives "fileSize:2.50M";
        // every call to this method logs again.
        Log.i("nof", String.format("fileSize:%.2fM", (float) responseBody.contentLength() / 1000 / 1000));
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        return Okio.buffer(new ForwardingSource(responseBody.source()) {
            // Per-source state: totalLength 0 means the size has not been resolved yet, and
            // percent starts at -1 so the first computed value, even 0, differs and is posted.
            private long allBytesRead = 0;
            private long totalLength = 0;
            private boolean hasNotified;
            private int percent = -1;


            @Override
            public long read(Buffer sink, long byteCount) {
                try {
                    // 如果文件大小未知，直接回调文件不存在
                    if (totalLength == 0) {
                        // A length of zero or less (unknown) is reported as an error, and -1 is
                        // returned so the caller sees end of stream without anything being
                        // forwarded.
                        if (contentLength() <= 0) {
                            NofUpdate.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    //文件不存在
                                    callback.onError("can't find apk file");
                                }
                            });
                            return -1;
                        } else {
                            //获取文件大小
                            totalLength = contentLength();
                            NofUpdate.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Size is sent as rounded decimal megabytes, e.g. 2,500,000
                                    // bytes gives 2.5 and rounds to 3.
                                    callback.onGetFileSize(Math.round((float)totalLength / 1000 / 1000));
                                }
                            });
                        }
                    }

                    long bytesRead = super.read(sink, byteCount);
                    // The -1 end-of-stream marker is counted as 0 so it does not reduce the
                    // running total.
                    long count = bytesRead != -1 ? bytesRead : 0;
                    allBytesRead += count;
                    // Integer percent, e.g. 1,250,000 of 2,500,000 bytes gives 50; values are only
                    // posted when they change.
                    int currentPercent = (int) (allBytesRead * 100 / totalLength);
                    if (percent != currentPercent) {
                        // 100 is never sent through onProcess; completion is reported by onSuccess
                        // below instead.
                        if (currentPercent != 100) {
                            percent = (int) (allBytesRead * 100 / totalLength);
                            NofUpdate.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    //更新视图
                                    callback.onProcess(currentPercent);
                                }
                            });
                        }
                    }

                    // Fires only when the byte count exactly matches the length; hasNotified keeps
                    // onSuccess to a single post even if reads continue.
                    if (totalLength == allBytesRead && !hasNotified) {
                        hasNotified = true;
                        Log.i("nof", callback.toString() + " ，download complete");
                        NofUpdate.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });

                    }

                    return bytesRead;
                } catch (IOException e) {
                    // Read failures are not rethrown: the error message goes to onError on the
                    // main thread and -1 ends the stream for the caller.
                    e.printStackTrace();
                    NofUpdate.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e.getMessage());
                        }
                    });
                    return -1;
                }
            }
        });
    }
}
