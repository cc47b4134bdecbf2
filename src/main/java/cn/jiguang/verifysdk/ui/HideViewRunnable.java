/*
 * Hides the given view with GONE, stops its animation and makes the login button clickable again.
 */
package cn.jiguang.verifysdk.ui;

import android.view.View;

class HideViewRunnable implements Runnable {
    final LoginUIHelper helper;
    final View view;

    HideViewRunnable(LoginUIHelper helper, View view) {
        this.helper = helper;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
        view.clearAnimation();
        helper.loginButton.setClickable(true);
    }
}
