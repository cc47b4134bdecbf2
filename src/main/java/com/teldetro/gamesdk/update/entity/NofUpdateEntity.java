/*
 * A mutable settings object for one update download holds the target directory, file name, url and
 * a silent flag. It also holds the downloader, HTTP services and install listener it delegates to.
 * download passes the entity itself to the downloader, and install forwards to the listener and
 * returns its result.
 */
package com.teldetro.gamesdk.update.entity;

import android.content.Context;

import com.teldetro.gamesdk.update.install.INofInstallListener;
import com.teldetro.gamesdk.update.proxy.INofUpdateDownloader;
import com.teldetro.gamesdk.update.proxy.INofUpdateHttpServices;

import java.io.File;

public class NofUpdateEntity {
    private String downloadDir;//文件下载路径
    private String fileName;//文件下载名字
    private String url;//文件下载链接

    private boolean silence;//是否静默下载

    private INofUpdateDownloader updateDownloader;
    private INofUpdateHttpServices updateHttpServices;
    private INofInstallListener installListener;

    public boolean isSilence() {
        return silence;
    }

    public void setSilence(boolean silence) {
        this.silence = silence;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * No getter exists for the downloader or the install listener, so they are reached only
     * through download and install.
     */
    public void setUpdateDownloader(INofUpdateDownloader updateDownloader) {
        this.updateDownloader = updateDownloader;
    }

    public void setUpdateHttpServices(INofUpdateHttpServices updateHttpServices) {
        this.updateHttpServices = updateHttpServices;
    }

    public void setInstallListener(INofInstallListener installListener) {
        this.installListener = installListener;
    }

    public INofUpdateHttpServices getUpdateHttpServices() {
        return updateHttpServices;
    }

    /**
     * A downloader must be set first; otherwise this call throws NullPointerException.
     */
    public void download() {
        updateDownloader.startDownload(this);
    }

    /**
     * An install listener must be set first. The returned boolean is whatever the listener
     * reports, with no extra handling here.
     */
    public boolean install(Context context, File file) {
        return installListener.onInstallApk(context, file);
    }





}
