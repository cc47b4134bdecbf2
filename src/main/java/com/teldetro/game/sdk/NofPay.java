/*
 * Payment plugin contract: pay with given parameters, plus a by-name support check.
 */
package com.teldetro.game.sdk;

/**
 * 支付插件接口
 */
public interface NofPay {

    void pay(NofPayParams params);

    boolean isSupportMethod(String methodName);
}
