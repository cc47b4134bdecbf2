// Stand-in for Tencent X5 WebViewClient (com.tencent.smtt.sdk): the platform WebView calls it through WebView's bridge.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    // null: the WebView requests the resource itself
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    // false: the WebView loads the url itself
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
