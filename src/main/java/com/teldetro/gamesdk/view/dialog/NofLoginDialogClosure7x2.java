package com.teldetro.gamesdk.view.dialog;

import com.teldetro.gamesdk.view.verify.OnVerifyListener;

class NofLoginDialogClosure7x2 implements OnVerifyListener {
    final NofLoginDialog loginDialog;

    NofLoginDialogClosure7x2(NofLoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            loginDialog.login();
        }
    }
}
