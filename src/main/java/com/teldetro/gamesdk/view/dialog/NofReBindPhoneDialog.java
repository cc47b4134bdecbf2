/*
 * Runs a two-step flow for changing the bound phone number. When it opens, it asks for the current
 * number and puts a hint with its last four digits into the phone/code input view. The bind button
 * checks that both the phone and code fields are filled in, then calls bindPhone with step 1 or
 * step 2, chosen by the button's current label. The type field is shared with callBack, which uses
 * it to decide what a response means. A successful step 1 resets the input view for a new number
 * and relabels the button, so the next click sends step 2. A successful step 2 notifies user-info
 * listeners and dismisses the dialog.
 */
package com.teldetro.gamesdk.view.dialog;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class NofReBindPhoneDialog extends NofBaseDialogFragment implements View.OnClickListener {
    private NofPhoneAndCodeView phoneAndCodeView;
    private Button btnBindPhone;
    private LinearLayout llAppealAccount;
    private TextView tvAppealAccount;

    /**
     * Starts at -1 and is set to 1 or 2 just before each bindPhone call. callBack reads it to tell
     * which step a response or failure belongs to.
     */
    private int type = -1;

    public static NofReBindPhoneDialog newInstance() {
        return new NofReBindPhoneDialog();
    }

    @Override
    protected String getLayoutId() {
        return "nof_dialog_rebind_phone";
    }

    @Override
    protected void initDialog(View view) {
        phoneAndCodeView = (NofPhoneAndCodeView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_npc_rebind_phone"));
        btnBindPhone = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_rebind_phone_bind"));
        tvAppealAccount = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_common_appeal"));
        llAppealAccount = (LinearLayout) view.findViewById(NofUtils.addRInfo(context, "id", "nof_ll_common_appeal"));

        phoneAndCodeView.setMsgType("bindPhoneCode");
        // callBack switches this to "2" once step 1 succeeds.
        phoneAndCodeView.setType("1");
        btnBindPhone.setOnClickListener(this);
        tvAppealAccount.setOnClickListener(this);

        queryBindPhone();
    }

    private void queryBindPhone() {
        NofApi.getInstance().queryPhone(new NofHttpCallBack<NofUserInfoBean>() {
            @Override
            public void onSuccess(NofUserInfoBean result) {
                super.onSuccess(result);
                // Only ret == 1 changes the hint. The hint is set only when the number is longer
                // than four characters. For example, an 11-character number ending in 5678 has len
                // 11, so substring(7) gives "5678". A number of four characters or fewer keeps the
                // layout's default hint.
                if (result.getRet() == 1) {
                    int len = result.getData().getMobile().length();
                    if (len > 4) {
                        phoneAndCodeView.setPhoneHint(String.format("请输入尾号%s的手机号码", result.getData().getMobile().substring(len - 4)));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == tvAppealAccount) {
            // The dialog is dismissed before the guide view is shown.
            DataApi.getInstance().uploadUserAction("725", null);

            //申诉账号
            dismiss();
            NofViewControl.getInstance().showGuideView(NofGuideDialog.GUIDETOAPPEALACCOUNT);
        } else {
            String phone = phoneAndCodeView.getPhone();
            String code = phoneAndCodeView.getCode();

            // The phone field is checked before the code field, so if both are empty only the
            // phone toast appears. The phone is only checked for being non-empty: bindPhone
            // receives just the code and the step number.
            if (TextUtils.isEmpty(phone)) {
                NofUtils.showToast(context, "请输入手机号码");
            } else if (TextUtils.isEmpty(code)) {
                NofUtils.showToast(context, "请输入验证码");
            } else {
                // The step depends on the exact button label. callBack changes the label to "立即绑定"
                // after step 1 succeeds, which sends every later click to step 2.
                if ("下一步".equals(btnBindPhone.getText().toString())) {
                    //第一步
                    type = 1;
                    NofApi.getInstance().bindPhone(code, type, callBack);
                } else {
                    //第二步
                    DataApi.getInstance().uploadUserAction("724", null);
                    type = 2;
                    NofApi.getInstance().bindPhone(code, type, callBack);
                }
            }
        }
    }

    /**
     * One callback serves both steps. The progress dialog opened in onStart is hidden on both
     * success and failure.
     */
    NofHttpCallBack<NofBaseBean> callBack = new NofHttpCallBack<NofBaseBean>() {
        @Override
        public void onStart() {
            super.onStart();
            NofProgressDialogUtils.getInstance().showProgressDialog(context, "绑定手机...");
        }

        @Override
        public void onSuccess(NofBaseBean result) {
            super.onSuccess(result);
            NofProgressDialogUtils.getInstance().hideProgressDialog();
            int ret = result.getRet();
            if (ret == 1) {
                // A successful step 1 clears both fields, hides the appeal row and switches the
                // input view to type "2", so the user can enter and verify the new number.
                if (type == 1) {
                    phoneAndCodeView.setPhoneHint("请输入新手机号码");
                    btnBindPhone.setText("立即绑定");
                    llAppealAccount.setVisibility(View.INVISIBLE);
                    phoneAndCodeView.setPhone("");
                    phoneAndCodeView.setCode("");
                    phoneAndCodeView.setType("2");
                    phoneAndCodeView.downTimeCancel();
                }
                if (type == 2) {
                    NofUtils.showToast(context, "手机号码重置成功！");
                    //通知改变
                    NofUserInfoManager.getInstance().onUserInfoChanged(NofUserInfoChangeListener.BIND_PHONE);
                    dismiss();
                }
            } else {
                NofUtils.showToast(context, result.getMsg());
                NofLogUtils.i("bind phone error:" + ret + "," + result.getMsg());
            }
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            NofProgressDialogUtils.getInstance().hideProgressDialog();
            // The failure message depends on which step was in flight. Step 1 reports a code-check
            // error, and any other value reports a bind error.
            if (type == 1) {
                NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，验证码验证异常，如有需要请联系客服。\n" + e.getMessage());
            } else {
                NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，绑定手机异常，如有需要请联系客服。\n" + e.getMessage());
            }
        }
    };

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The report is sent after super.show on every call to show.
        DataApi.getInstance().uploadUserAction("721", null);
    }
}
