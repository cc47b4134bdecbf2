// Stand-in for Tencent X5 WebSettings (com.tencent.smtt.sdk): forwards to the platform android.webkit.WebSettings.
package com.tencent.smtt.sdk;

import android.util.Log;

public class WebSettings {
    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public void setDomStorageEnabled(boolean flag) {
        settings.setDomStorageEnabled(flag);
    }

    public void setSavePassword(boolean save) {
        settings.setSavePassword(save);
    }

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        settings.setAllowUniversalAccessFromFileURLs(flag);
    }

    public void setAllowFileAccessFromFileURLs(boolean flag) {
        settings.setAllowFileAccessFromFileURLs(flag);
    }

    // the platform WebView has no AppCache any more (removed in API 33)
    public void setAppCacheEnabled(boolean flag) {
        // Unlike X5's own WebSettings, which hands the flag on to its engine, the flag is ignored
        // here and only logged.
        Log.i("X5WebView", "setAppCacheEnabled(" + flag + "): no AppCache in the platform WebView");
    }

    public void setDatabaseEnabled(boolean flag) {
        settings.setDatabaseEnabled(flag);
    }
}
