// Stand-in for Tencent X5 (com.tencent.smtt.export.external.interfaces.JsResult): the JS dialog result handed to WebChromeClient.
package com.tencent.smtt.export.external.interfaces;

/**
 * Empty in this stub; the X5 JsResult offers confirm() and cancel().
 */
public interface JsResult {
}
