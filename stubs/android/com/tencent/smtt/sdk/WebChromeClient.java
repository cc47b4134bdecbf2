// Stand-in for Tencent X5 WebChromeClient (com.tencent.smtt.sdk): the platform WebView calls it through WebView's bridge.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    public void onCloseWindow(WebView window) {
    }

    // false: the platform shows its own JS dialog
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
