/*
 * Shows the account-centre dialog. initDialog finds its buttons by resource name and sets their
 * labels and enabled state from the shared NofBaseInfo.loginBean. It also registers the dialog
 * with NofUserInfoManager, so later bind events update the same buttons through onUserInfoChanged.
 * onClick sends each button to a NofViewControl screen, a web page or a logout, and most buttons
 * upload a user-action code first. The registration in initDialog is paired with the removal in
 * onDismiss, and show uploads one more action code after the base class has shown the dialog.
 */
package com.teldetro.gamesdk.view.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.NofUserInfoChangeListener;
import com.teldetro.gamesdk.connect.NofUserInfoManager;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;

public class NofAccountDialog extends NofBaseDialogFragment implements View.OnClickListener, NofUserInfoChangeListener {

    private Button btnBindPhone;
    private Button btnBindEmail;
    private Button btnModifyPass;
    private Button btnFcm;
    private Button btnAppeal;
    private Button btnSwitchAccount;
    private LinearLayout llSwitchAccount;

    @Override
    protected String getLayoutId() {
        // Returned as a layout name rather than an R id, matching how every view here is looked up
        // by name through NofUtils.addRInfo.
        return "nof_dialog_account";
    }

    @Override
    protected void initDialog(View dialogView) {
        btnBindPhone = dialogView.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_account_bind_phone"));
        btnBindEmail = dialogView.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_account_bind_email"));
        btnModifyPass = dialogView.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_account_modify_pass"));
        btnFcm = dialogView.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_account_fcm"));
        btnAppeal = dialogView.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_account_appeal"));
        btnSwitchAccount = dialogView.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_account_switch"));
        llSwitchAccount = dialogView.findViewById(NofUtils.addRInfo(context, "id", "nof_ll_switch"));
        btnBindPhone.setOnClickListener(this);
        btnModifyPass.setOnClickListener(this);
        btnFcm.setOnClickListener(this);
        btnAppeal.setOnClickListener(this);
        btnSwitchAccount.setOnClickListener(this);
        btnBindEmail.setOnClickListener(this);
        // The switch-account row is only ever made visible here, under changeSDK(), and never
        // hidden in this class; getDialogHeight checks the same flag.
        if (NofSDK.getInstance().changeSDK()) {
            llSwitchAccount.setVisibility(View.VISIBLE);
        }
        // These labels are set from the login state when the dialog is created, and
        // onUserInfoChanged makes the same changes later, so the two places must stay in step. The
        // phone button stays enabled because, once relabelled, its click opens the rebind flow.
        if (NofBaseInfo.loginBean.getBindPhone() == 1) {//已绑定手机号，按钮显示其他文字
            btnBindPhone.setText("重置号码");

        }
        // The verification flag is compared as the string "1", while the phone and email flags are
        // compared as ints.
        if ("1".equals(NofBaseInfo.loginBean.getFcm())) {//已验证
            btnFcm.setText("已认证");
            btnFcm.setEnabled(false);
        }
        if (NofBaseInfo.loginBean.getIs_email() == 1) {//已绑定邮箱
            btnBindEmail.setText("已绑定");
            btnBindEmail.setEnabled(false);
        }
        // Paired with the removal in onDismiss.
        NofUserInfoManager.getInstance().addUserInfoChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity against the fields set in initDialog.
        if (v == btnBindPhone) {
            // First bind versus rebind is decided from the button's current text, so it depends on
            // the label set in initDialog or onUserInfoChanged. Any text other than this literal,
            // such as the reset label, leads to the rebind view.
            if ("立即绑定".equals(btnBindPhone.getText().toString())) {
                //上传数据
                DataApi.getInstance().uploadUserAction("300", null);
                NofViewControl.getInstance().showBindPhoneView();
            } else {
                NofViewControl.getInstance().showReBindPhoneView();
            }
        } else if (v == btnModifyPass) {
            //修改密码
            DataApi.getInstance().uploadUserAction("260", null);
            // Changing the password needs a bound phone. Without one, a second action code is
            // uploaded and the phone-binding guide is shown instead.
            if (NofBaseInfo.loginBean.getBindPhone() != 1) {//没有绑定手机号
                NofLogUtils.i("to bind phone view");
                DataApi.getInstance().uploadUserAction("270", null);
                NofViewControl.getInstance().showGuideView(NofGuideDialog.GUIDETOBINDPHONE);
            } else {
                NofViewControl.getInstance().showModifyPassView();
            }
        } else if (v == btnFcm) { //防沉迷认证
            DataApi.getInstance().uploadUserAction("340", null);
            NofViewControl.getInstance().showBindIDCardView(true);
        } else if (v == btnAppeal) { //申诉
            DataApi.getInstance().uploadUserAction("295", null);
            NofViewControl.getInstance().showBaseWebView(context, "账号申诉", NofBaseInfo.configBean.getData().getAppeal_url());
        } else if (v == btnSwitchAccount) {
            DataApi.getInstance().uploadUserAction("370", null);
            // Dismissing with state loss allowed lets the dismiss go through even if the
            // activity's state is already saved; the logout runs right after.
            dismissAllowingStateLoss();
            NofPlatform.getInstance().nofLogout(NofBaseInfo.getActivity());
        } else if (v == btnBindEmail) {
            // Uses the same text test as the phone button. The email button is disabled once
            // bound, in initDialog or onUserInfoChanged, so it gets no clicks in that state.
            if ("立即绑定".equals(btnBindEmail.getText().toString())) {
                NofViewControl.getInstance().showBindEmailView();
            } else {
                NofViewControl.getInstance().showReBindPhoneView();
            }
        }
    }

    @Override
    public void onUserInfoChanged(int type, String... params) {
        // Only the three bind types are handled; any other type leaves the buttons unchanged.
        switch (type) {
            case BIND_PHONE://已绑定手机号，按钮显示其他文字
                btnBindPhone.setText("重置号码");
                break;
            case BIND_IDCARD:
                btnFcm.setEnabled(false);
                btnFcm.setText("已认证");
                break;
            case BIND_EMAIL:
                btnBindEmail.setEnabled(false);
                btnBindEmail.setText("已绑定");
                break;
        }
    }

    @Override
    public int getDialogHeight() {
        // Under changeSDK() the dialog height wraps its content; otherwise the base class decides.
        return NofSDK.getInstance().changeSDK() ? ViewGroup.LayoutParams.WRAP_CONTENT : super.getDialogHeight();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        NofUserInfoManager.getInstance().removeUserInfoChangeListener(this);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The action code is uploaded only after super.show has requested the dialog.
        DataApi.getInstance().uploadUserAction("200", null);
    }
}
