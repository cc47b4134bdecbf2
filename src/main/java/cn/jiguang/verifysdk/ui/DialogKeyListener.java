/*
 * Back-key handler for the agreement dialog: it consumes both down and up back events but
 * dismisses only on up, so one press closes it once, while other keys pass through.
 */
package cn.jiguang.verifysdk.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 协议页面按返回键关闭
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    final LoginUIHelper helper;
    final WebAuthDialog dialog;

    DialogKeyListener(LoginUIHelper helper, WebAuthDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dialog.dismiss();
            }
            return true;
        }
        return false;
    }
}
