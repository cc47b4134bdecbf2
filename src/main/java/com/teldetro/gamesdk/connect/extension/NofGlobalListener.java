package com.teldetro.gamesdk.connect.extension;

import com.teldetro.game.sdk.NofActivityCallback;
import com.teldetro.game.sdk.NofApplicationListener;
import com.teldetro.gamesdk.connect.NofLoginControl;
import com.teldetro.gamesdk.connect.NofPayControl;

/**
 * 标准化全局接口，需要实现所有SDK相关的接口，以实现对事件的处理逻辑
 */
public abstract class NofGlobalListener implements NofApplicationListener, NofInitControl.OnInitListener, NofLoginControl.OnLoginCallbackListener, NofOnAuthControl.OnAuthListener, NofPayControl.OnPayActionListener, NofActivityCallback {
}
