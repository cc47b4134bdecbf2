/*
 * Holds one process-wide interceptor and forwards requests to it, answering null until init has
 * built it. initAssetsData may be called before or after init. Its flag makes init scan the
 * assets, and if the interceptor already exists, it scans at once.
 */
package com.teldetro.mobile.cachewebviewlib;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * H5缓存入口
 */
public class WebViewCacheInterceptorInst {
    private static WebViewCacheInterceptorInst instance;
    private WebViewCacheInterceptor mInterceptor;
    private boolean initAssets;

    private WebViewCacheInterceptorInst() {
    }

    public static WebViewCacheInterceptorInst getInstance() {
        if (instance == null) {
            instance = new WebViewCacheInterceptorInst();
        }
        return instance;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        // Each call replaces the interceptor, so a later init drops the old asset list and rescans
        // only if the flag is set.
        mInterceptor = builder.build();
        if (initAssets) {
            mInterceptor.initAssetsData();
        }
    }

    // 读取assets缓存目录的文件列表（可在init之前调用）
    public void initAssetsData() {
        initAssets = true;
        if (mInterceptor != null) {
            mInterceptor.initAssetsData();
        }
    }

    // 配置后缀的请求由缓存或assets应答，未初始化或没有缓存时返回null
    public WebResourceResponse interceptRequest(String url) {
        return mInterceptor == null ? null : mInterceptor.interceptRequest(url);
    }

    public void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }
}
