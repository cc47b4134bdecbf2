// Stand-in for Tencent X5 (com.tencent.smtt.export.external.interfaces.WebResourceRequest): the failed request handed to WebViewClient.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
    boolean isForMainFrame();
}
