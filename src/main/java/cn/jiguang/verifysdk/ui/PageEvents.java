/*
 * Callbacks raised by the auth page; onPageOpened has an empty default, so implementers may leave
 * it out.
 */
package cn.jiguang.verifysdk.ui;

import cn.jiguang.verifysdk.AuthPage;

/**
 * 授权页事件
 */
public interface PageEvents {

    void onResultCode(int resultCode);

    /**
     * 授权页已打开，预取号结果已用掉
     */
    default void onPageOpened() {
    }

    void onAuthResult(AuthPage page);

    void onLoginClicked();

    void onPageClosed();

    void onCancel();
}
