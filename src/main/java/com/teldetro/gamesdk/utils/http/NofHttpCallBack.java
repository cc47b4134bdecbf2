/*
 * Base callback for HTTP requests: onStart and onSuccess do nothing until a subclass overrides
 * them, and onFailure by default only logs the exception message.
 */
package com.teldetro.gamesdk.utils.http;

import com.teldetro.gamesdk.utils.NofLogUtils;

/**
 * 请求回调，均在主线程回调。
 * T 取自子类写明的泛型参数：实体类由返回的 JSON 解析而来，String 则为原始返回内容。
 */
public class NofHttpCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T result) {
    }

    public void onFailure(Exception e) {
        NofLogUtils.i("request fail:" + e.getMessage());
    }
}
