/*
 * Binds an email address to the current user in two steps: request a verification code for the
 * typed address, then submit the address and the code. Each tap reads both fields and checks them
 * locally, and the server is called only when they pass. While a request runs, its button is
 * disabled and a progress dialog is shown. A successful code request starts a 60-second countdown
 * kept in mCountDownTimer, which downTimeCancel stops on bind success and on dismiss. A successful
 * bind notifies NofUserInfoManager with BIND_EMAIL and closes the dialog.
 */
package com.teldetro.gamesdk.view.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.teldetro.gamesdk.connect.NofUserInfoChangeListener;
import com.teldetro.gamesdk.connect.NofUserInfoManager;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofBaseBean;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofProgressDialogUtils;

public class NofBindEmailDialog extends NofBaseDialogFragment implements View.OnClickListener {

    private Button btnBindPhone;
    private Button btnGetCode;
    private EditText etEmail;
    private EditText etCode;
    /**
     * Countdown that locks the get-code button; it is null when no countdown is running and after
     * downTimeCancel.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_bind_email";
    }

    @Override
    protected void initDialog(View view) {
        etEmail = view.findViewById(NofUtils.addRInfo(context, "id", "nof_et_email"));
        etCode = view.findViewById(NofUtils.addRInfo(context, "id", "nof_et_code"));
        btnGetCode = view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_common_get_code"));
        btnBindPhone = view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_bind_phone_bind"));

        btnBindPhone.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed on every tap, so leading or trailing spaces never reach
        // validation or the server.
        String email = etEmail.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (v == btnBindPhone) {
            DataApi.getInstance().uploadUserAction("255", null);
            // Checks run in order and only the first failing one shows a toast, so an empty email
            // hides any problem with the code.
            if (TextUtils.isEmpty(email)) {
                NofUtils.showToast(context, "请输入邮箱账号");
            } else if (TextUtils.isEmpty(code)) {
                NofUtils.showToast(context, "请输入验证码");
            } else if (!email.matches("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$")) {
                NofUtils.showToast(context, "邮箱账号格式不对");
            } else {
                NofApi.getInstance().bindEmail(email, code, new NofHttpCallBack<NofBaseBean>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        btnBindPhone.setEnabled(false);
                        NofProgressDialogUtils.getInstance().showProgressDialog(context, "正在绑定邮箱...");
                    }

                    @Override
                    public void onSuccess(NofBaseBean result) {
                        super.onSuccess(result);
                        btnBindPhone.setEnabled(true);
                        NofProgressDialogUtils.getInstance().hideProgressDialog();
                        NofUtils.showToast(context, result.getMsg());
                        // A ret of 1 counts as success. Any other value keeps the dialog open
                        // after the server message has been shown as a toast.
                        if (result.getRet() == 1) {
                            NofUserInfoManager.getInstance().onUserInfoChanged(NofUserInfoChangeListener.BIND_EMAIL);
                            // Stops the countdown before dismissing. onDismiss then calls
                            // downTimeCancel again, which does nothing because the timer is
                            // already null.
                            downTimeCancel();
                            dismissAllowingStateLoss();
                        } else {
                            NofLogUtils.e("bind email error,code:" + result.getError() + ",msg:" + result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                        btnBindPhone.setEnabled(true);
                        NofProgressDialogUtils.getInstance().hideProgressDialog();
                        NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，邮箱绑定异常，如有需要请联系客服。\n" + e.getMessage());
                    }
                });
            }
        } else if (v == btnGetCode) {
            DataApi.getInstance().uploadUserAction("253", null);
            if (TextUtils.isEmpty(email)) {
                NofUtils.showToast(context, "请输入邮箱账号");
            } else if (!email.matches("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$")) {
                NofUtils.showToast(context, "邮箱账号格式不对");
            } else {
                NofApi.getInstance().getEmailCode(email, new NofHttpCallBack<NofBaseBean>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        btnGetCode.setEnabled(false);
                        NofProgressDialogUtils.getInstance().showProgressDialog(context, "获取验证码...");
                    }

                    @Override
                    public void onSuccess(NofBaseBean result) {
                        super.onSuccess(result);
                        btnGetCode.setEnabled(true);
                        NofProgressDialogUtils.getInstance().hideProgressDialog();
                        NofUtils.showToast(context, result.getMsg());
                        if (result.getRet() == 1) {
                            // onSuccess re-enabled the button just above, and the timer's first
                            // tick disables it again right away.
                            downTime();
                        } else {
                            NofLogUtils.e("get email code error,code:" + result.getError() + ",msg:" + result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                        btnGetCode.setEnabled(true);
                        NofProgressDialogUtils.getInstance().hideProgressDialog();
                        NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，邮箱验证码获取异常，如有需要请联系客服。\n" + e.getMessage());
                    }
                });
            }
        }
    }

    public void downTime(){
        // Runs for 60,000 ms with a tick every 1,000 ms. Each tick shows whole seconds left, so
        // 42,700 ms remaining / 1000 gives "42秒".
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabled on every tick, so the button stays locked for the full countdown even
                // though the success callback enabled it.
                btnGetCode.setEnabled( false);
                btnGetCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button and its label are restored so a new code can
                // be requested.
                btnGetCode.setEnabled( true);
                btnGetCode.setText("获取验证码");
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Repeat calls do nothing because of the null guard. When a countdown is running, it is
     * stopped and the button's label and enabled state are restored at once instead of waiting for
     * onFinish.
     */
    public void downTimeCancel(){
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
            mCountDownTimer = null;
            btnGetCode.setEnabled( true);
            btnGetCode.setText("获取验证码");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops any running countdown so it no longer touches the button after the dialog has
        // closed.
        downTimeCancel();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        DataApi.getInstance().uploadUserAction("251", null);
    }
}
