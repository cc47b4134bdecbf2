/*
 * Contract for HTTP file downloads to a given directory and file name, with a callback that
 * reports file size, progress, success or an error message.
 */
package com.teldetro.gamesdk.update.proxy;

public interface INofUpdateHttpServices {
    /**
     * 开始下载
     */
    void download(String url, String path, String fileName, DownloadCallback callback);

    /**
     * 取消下载
     */
    void cancelDownload(String tag);

    interface DownloadCallback {
        void onSuccess();

        void onProcess(int process);

        void onError(String msg);

        void onGetFileSize(int totalInMb);
    }
}
