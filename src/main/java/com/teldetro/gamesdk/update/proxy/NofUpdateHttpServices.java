/*
 * Implements the HTTP download contract by handing every download to the shared NofDownloadUtils
 * instance.
 */
package com.teldetro.gamesdk.update.proxy;

import com.teldetro.gamesdk.update.http.NofDownloadUtils;

public class NofUpdateHttpServices implements INofUpdateHttpServices {
    @Override
    public void download(String url, String path, String fileName, DownloadCallback callback) {
        // The arguments and the callback pass through unchanged, so every callback event comes
        // from NofDownloadUtils.
        NofDownloadUtils.getInstance().downloadFile(url, path, fileName, callback);
    }

    @Override
    public void cancelDownload(String tag) {
    }
}
