// Stand-in for Tencent X5 (com.tencent.smtt.export.external.interfaces.WebResourceError): the load error handed to WebViewClient.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
    int getErrorCode();
}
