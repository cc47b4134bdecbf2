/*
 * Runs a two-step password reset inside a dialog fragment. First the user proves phone ownership
 * through the phone-and-code view, and the server checks the code. Then the password fields are
 * shown and the new password is sent to the server. A single button drives both steps, and its
 * label records which step is current. When the change succeeds, the user-info manager is told the
 * new password for the current username and the dialog closes. An appeal link offers a way out to
 * the account-appeal guide.
 */
package com.teldetro.gamesdk.view.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.connect.NofUserInfoChangeListener;
import com.teldetro.gamesdk.connect.NofUserInfoManager;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofBaseBean;
import com.teldetro.gamesdk.net.model.NofUserInfoBean;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofPhoneAndCodeView;
import com.teldetro.gamesdk.view.widget.NofProgressDialogUtils;

public class NofModifyPassDialog extends NofBaseDialogFragment implements View.OnClickListener {


    /**
     * Views for step one (phone and code entry, plus the appeal link) and the shared Next/Confirm
     * button.
     */
    private NofPhoneAndCodeView phoneAndCodeView;
    private Button btnNext;
    private LinearLayout llAppealAccount;
    private TextView tvAppealAccount;

    /**
     * Step-two inputs, whose container stays hidden until the server has accepted the verification
     * code.
     */
    private EditText etNewPass, etNewPassAgain;
    private LinearLayout llStepTwo;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_modify_pass";
    }

    @Override
    protected void initDialog(View view) {
        phoneAndCodeView = view.findViewById(NofUtils.addRInfo(context, "id", "nof_npc_modify_pass"));
        btnNext = view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_modify_pass_next"));
        llAppealAccount = view.findViewById(NofUtils.addRInfo(context, "id", "nof_ll_common_appeal"));
        tvAppealAccount = view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_common_appeal"));

        etNewPass = view.findViewById(NofUtils.addRInfo(context, "id", "nof_et_modify_pass_new_password"));
        etNewPassAgain = view.findViewById(NofUtils.addRInfo(context, "id", "nof_et_modify_pass_new_password_again"));
        llStepTwo = view.findViewById(NofUtils.addRInfo(context, "id", "nof_ll_modify_step_two"));

        btnNext.setOnClickListener(this);
        tvAppealAccount.setOnClickListener(this);

        // Tags the code request with the password-recovery message type before anything else
        // happens. The bound-phone lookup then starts at once, so the hint can be filled in while
        // the user reads the dialog.
        phoneAndCodeView.setMsgType("getPwdPhoneCode");
        queryBindPhone();
    }

    /**
     * Asks the server for the account's bound mobile number and shows only its last four digits as
     * the input hint. A failed or non-success reply leaves the default hint in place.
     */
    private void queryBindPhone() {
        NofApi.getInstance().queryPhone(new NofHttpCallBack<NofUserInfoBean>() {
            @Override
            public void onSuccess(NofUserInfoBean result) {
                super.onSuccess(result);
                if (result.getRet() == 1) {
                    int phoneLength = result.getData().getMobile().length();
                    // Numbers of four digits or fewer are skipped, so they are never shown in
                    // full. For example, "12345678901" has length 11, and substring(7) shows
                    // "8901".
                    if (phoneLength > 4) {
                        phoneAndCodeView.setPhoneHint(String.format("请输入尾号%s的手机号码", result.getData().getMobile().substring(phoneLength - 4)));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == btnNext) {
            // The button label is the only step state. While it reads "下一步" the click verifies the
            // code, and any other label runs the password change.
            if ("下一步".equals(btnNext.getText().toString())) {
                // Local validation of the phone and code fields must pass before any network call
                // is made.
                if (phoneAndCodeView.verified()) {
                    String code = phoneAndCodeView.getCode();
                    NofApi.getInstance().checkCode(code, new NofHttpCallBack<NofBaseBean>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // The progress dialog opened here is closed in both onSuccess and
                            // onFailure, so it cannot outlive the request.
                            NofProgressDialogUtils.getInstance().showProgressDialog(context, "请稍候...");
                        }

                        @Override
                        public void onSuccess(NofBaseBean result) {
                            super.onSuccess(result);
                            NofProgressDialogUtils.getInstance().hideProgressDialog();
                            if (result.getRet() == 1) {
                                // Switches to step two. The appeal row is made INVISIBLE rather
                                // than GONE, so it keeps its space and the layout does not shift.
                                // Relabeling the button sends the next click into the else branch.
                                llStepTwo.setVisibility(View.VISIBLE);
                                phoneAndCodeView.setVisibility(View.GONE);
                                llAppealAccount.setVisibility(View.INVISIBLE);
                                btnNext.setText("确认修改");

                                DataApi.getInstance().uploadUserAction("280",null);
                            } else {
                                // A rejected code keeps the dialog on step one, so the user can
                                // correct the code and press the button again.
                                NofLogUtils.i("check code error:" + result.getError() + "," + result.getMsg());
                                NofUtils.showToast(context, result.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            super.onFailure(e);
                            NofProgressDialogUtils.getInstance().hideProgressDialog();
                            NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，核查验证码异常，如有需要请联系客服。\n" + e.getMessage());
                        }
                    });
                }
            } else {
                // This event is reported before the field checks, so it is recorded even when
                // validation then stops the attempt.
                DataApi.getInstance().uploadUserAction("290",null);
                // 修改密码
                final String newPass = etNewPass.getText().toString();
                String newPassAgain = etNewPassAgain.getText().toString();

                // Checks run in order: empty new password, then empty confirmation, then a
                // mismatch. Only the first failing check is reported.
                if (TextUtils.isEmpty(newPass)) {
                    NofUtils.showToast(context, "请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(newPassAgain)) {
                    NofUtils.showToast(context, "请再次输入新密码");
                    return;
                }
                if (!newPass.equals(newPassAgain)) {
                    NofUtils.showToast(context, "两次输入密码不一致，请确认");
                    return;
                }

                NofApi.getInstance().modifyPass("oldPass", newPass, newPassAgain, new NofHttpCallBack<NofBaseBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        NofProgressDialogUtils.getInstance().showProgressDialog(context, "请稍候...");
                    }

                    @Override
                    public void onSuccess(NofBaseBean result) {
                        super.onSuccess(result);
                        NofProgressDialogUtils.getInstance().hideProgressDialog();
                        // On success the stored account info is updated with the current SDK
                        // username and the new password. Other listeners therefore see the change
                        // before the dialog closes.
                        if (result.getRet() == 1) {

                            // 修改通知管理器内的账号信息
                            NofUserInfoManager.getInstance().onUserInfoChanged(NofUserInfoChangeListener.MODIFY_PASS, NofSDK.getInstance().getUToken().getUsername(), newPass);

                            NofUtils.showToast(context, "密码修改成功！");
                            dismiss();
                        } else {
                            // A failed change leaves step two visible and keeps the typed
                            // passwords, so the user can retry.
                            NofLogUtils.i("check code error:" + result.getError() + "," + result.getMsg());
                            NofUtils.showToast(context, result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                        NofProgressDialogUtils.getInstance().hideProgressDialog();
                        NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，密码修改异常，如有需要请联系客服。\n" + e.getMessage());
                    }
                });
            }
        } else if (v == tvAppealAccount) {
            DataApi.getInstance().uploadUserAction("291",null);
            // The appeal guide is opened first and this dialog is dismissed after it, so the user
            // is never left with no dialog on screen.
            NofViewControl.getInstance().showGuideView(NofGuideDialog.GUIDETOAPPEALACCOUNT);
            dismiss();
        }
    }
}
