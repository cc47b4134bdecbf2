/*
 * Blocking notice asking the user to accept the updated user and privacy agreements. Both
 * agreement links open in-SDK web views using URLs from config. The agree button closes the dialog
 * only when the checkbox is ticked, after storing true under nof_has_read_new_useragreement in the
 * nof_xml preferences. Back presses and outside taps do not close the dialog, so closing it
 * depends on that agree path.
 */
package com.teldetro.gamesdk.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofSharedPreferencesUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;

/**
 * update user agreement notice
 */

public class NofUserAgreementNoticeDialog extends NofBaseDialogFragment implements View.OnClickListener {
    private TextView tvUserAgreement, tvPrivacyAgreement;
    private CheckBox cbAgree;
    private Button btnAgree;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_user_agreement_update";
    }

    @Override
    protected void initDialog(View view) {
        tvUserAgreement = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_user_agreement"));
        tvPrivacyAgreement = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_privacy_agreement"));
        cbAgree = (CheckBox) view.findViewById(NofUtils.addRInfo(context, "id", "nof_cb_user_agreement_notice"));
        btnAgree = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_user_agreement_agree"));

        tvUserAgreement.setOnClickListener(this);
        tvPrivacyAgreement.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        // From here on, back presses and outside taps are ignored.
        setCancelable(false);

        // When changeSDK() returns true, the checkbox gets the nof_selector_checkbox_2 drawable in
        // place of the layout's default.
        if (NofSDK.getInstance().changeSDK()) {
            cbAgree.setButtonDrawable(NofUtils.addRInfo(context, "drawable", "nof_selector_checkbox_2"));
        }
        NofLogUtils.i("user agreement dialog");
    }

    @Override
    public void onClick(View v) {
        // The three checks are separate ifs, but a tapped view can match at most one of them.
        if (v == tvUserAgreement) {
            // The URLs come straight from configBean data, which must already be loaded when a
            // link is tapped.
            NofViewControl.getInstance().showBaseWebView(context,"用户协议",NofBaseInfo.configBean.getData().getUser_reg_agree_url());
        }
        if (v == tvPrivacyAgreement) {
            NofViewControl.getInstance().showBaseWebView(context,"隐私协议",NofBaseInfo.configBean.getData().getPrivacy_agree_url());
        }
        if (v == btnAgree) {
            //同意SDK 用户协议和隐私协议
            if (cbAgree.isChecked()) {
                //标记用户已同意
                NofSharedPreferencesUtils.setParam(context, "nof_xml", "nof_has_read_new_useragreement", true);
                // The flag is written before dismiss, so anything reading it after closing sees
                // true.
                dismiss();
            } else {
                // An unticked box leaves the dialog open and only shows this toast.
                NofUtils.showToast(context, "请阅读并同意用户协议和隐私协议");
            }
        }
    }
}
