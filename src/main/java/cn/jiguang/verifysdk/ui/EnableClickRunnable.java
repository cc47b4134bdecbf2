/*
 * Hides the helper's loading view and makes the login button clickable again.
 */
package cn.jiguang.verifysdk.ui;

class EnableClickRunnable implements Runnable {
    final LoginUIHelper helper;

    EnableClickRunnable(LoginUIHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.loadingView.hide();
        helper.loginButton.setClickable(true);
    }
}
