/*
 * Sign-in dialog that only names its layout; initDialog binds no views or listeners.
 */
package com.teldetro.gamesdk.view.dialog;

import android.view.View;

/**
 * 签到dialog
 */
public class NofSignInDialog extends NofBaseDialogFragment {

    @Override
    protected String getLayoutId() {
        return "nof_dialog_sign_in";
    }

    @Override
    protected void initDialog(View view) {

    }
}
