/*
 * Resets a forgotten password. The user enters an account, a phone verification code through
 * NofPhoneAndCodeView, and the new password twice, and the confirm button sends them to
 * NofApi.findPassAndReset. Every account edit is pushed into the phone-and-code view, so that view
 * always holds the current account name. On a successful reply the stored user info is updated
 * with the new credentials and the dialog closes. Server rejections show the server's message, and
 * network failures open the error info view. A separate appeal link opens a web page taken from
 * the loaded config.
 */
package com.teldetro.gamesdk.view.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.NofUserInfoManager;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofBaseBean;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofPhoneAndCodeView;
import com.teldetro.gamesdk.view.widget.NofProgressDialogUtils;

/**
 * 忘记密码弹框
 */
public class NofFindPassDialog extends NofBaseDialogFragment implements View.OnClickListener {
    private EditText etAccount;
    private EditText etPassword;
    private EditText etPasswordAgain;
    private Button btnSure;
    private NofPhoneAndCodeView phoneAndCodeView;
    private TextView tvAppeal;

    @Override
    public int getDialogHeight() {
        return NofSDK.getInstance().getSDKParams().getBoolean("EXTRA_RES") ? super.getDialogHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected String getLayoutId() {
        return "nof_dialog_find_pass";
    }

    @Override
    protected void initDialog(View view) {
        etAccount = (EditText) view.findViewById(NofUtils.addRInfo(context, "id", "nof_et_find_pass_account"));
        phoneAndCodeView = (NofPhoneAndCodeView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_et_find_pass_phone_and_code"));
        etPassword = (EditText) view.findViewById(NofUtils.addRInfo(context, "id", "nof_et_find_pass_password"));
        etPasswordAgain = (EditText) view.findViewById(NofUtils.addRInfo(context, "id", "nof_et_find_pass_password_again"));
        btnSure = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_find_pass_sure"));
        tvAppeal = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_common_appeal"));
        phoneAndCodeView.setMsgType("getpwdMobileCode");

        // The confirm button and the appeal text share this listener and are told apart in
        // onClick.
        btnSure.setOnClickListener(this);
        tvAppeal.setOnClickListener(this);
        //账号输入变化时同步给手机验证码控件
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change. After typing "abc", the view has seen "a", "ab" and "abc"
                // in turn and ends with the full current text.
                phoneAndCodeView.setUName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        if (v == tvAppeal) {
            //账号申诉按钮
            DataApi.getInstance().uploadUserAction("121", null);
            // Relies on NofBaseInfo.configBean and its data already being loaded. The URL is used
            // as returned.
            NofViewControl.getInstance().showBaseWebView(context, "账号申诉", NofBaseInfo.configBean.getData().getAppeal_url());
        } else {
            //找回密码重设密码 点击
            DataApi.getInstance().uploadUserAction("120", null);
            // The action code above is uploaded on every confirm tap, even when the checks below
            // stop the request. Nothing else happens here unless the phone-and-code view reports
            // verified.
            if (phoneAndCodeView.verified()) {
                final String account = etAccount.getText().toString();
                final String code = phoneAndCodeView.getCode();
                String sessionId = phoneAndCodeView.getSessionId();
                final String password = etPassword.getText().toString();
                String passwordAgain = etPasswordAgain.getText().toString();
                // The checks run in order, and the first failure shows one toast and returns. For
                // example, password "abc" with confirmation "abd" passes the three emptiness
                // checks and stops at the mismatch, so no request is sent.
                if (TextUtils.isEmpty(account)) {
                    NofUtils.showToast(context, "请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    NofUtils.showToast(context, "请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(passwordAgain)) {
                    NofUtils.showToast(context, "请再次输入新密码");
                    return;
                }
                if (!password.equals(passwordAgain)) {
                    NofUtils.showToast(context, "两次输入密码不一致，请确认");
                    return;
                }
                // The code and session id are read from the phone-and-code view at tap time. The
                // confirmation is sent along with the password it already equals.
                NofApi.getInstance().findPassAndReset(account, code, password, passwordAgain, sessionId, new NofHttpCallBack<NofBaseBean>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog shown here is hidden in both onSuccess and
                        // onFailure, so it does not stay on screen after either outcome.
                        NofProgressDialogUtils.getInstance().showProgressDialog(context, "请稍候...");
                    }

                    @Override
                    public void onSuccess(NofBaseBean result) {
                        super.onSuccess(result);
                        NofProgressDialogUtils.getInstance().hideProgressDialog();
                        // Only a ret of 1 counts as success. Before the dialog closes, the account
                        // and new password captured above are passed to the user info manager with
                        // 0 as the first argument.
                        if (result.getRet() == 1) {
                            NofUserInfoManager.getInstance().onUserInfoChanged(0, account, password);
                            NofUtils.showToast(context, "密码修改成功，请登录");
                            dismiss();
                        } else {
                            NofLogUtils.i("find pass:" + result.getRet() + "," + result.getMsg());
                            NofUtils.showToast(context, result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                        NofProgressDialogUtils.getInstance().hideProgressDialog();
                        // The exception message is appended after a fixed notice and a line break.
                        NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，找回密码异常，如有需要请联系客服。\n" + e.getMessage());
                    }
                });
            }
        }

    }
}
