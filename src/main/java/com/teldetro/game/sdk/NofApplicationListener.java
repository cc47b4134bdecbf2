/*
 * Proxy hooks for the three application stages: base context attach, create and configuration
 * change.
 */
package com.teldetro.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application代理接口，NofApplication的各个阶段会调用
 */
public interface NofApplicationListener {

    void onNofProxyAttachBaseContext(Context base);

    void onNofProxyCreate();

    void onNofProxyConfigurationChanged(Configuration newConfig);
}
