package com.teldetro.gamesdk.view.dialog;

import com.teldetro.gamesdk.utils.NofLogUtils;

class NofLoginDialogClosure7x1 implements NofGifVerifyCode.OnVerifyCodeCompletedListener {
    final NofLoginDialog loginDialog;

    NofLoginDialogClosure7x1(NofLoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onVerifyCodeCompleted(String code) {
        NofLogUtils.i("user input code:" + code);
        loginDialog.getCheckCode(code);
    }
}
