/*
 * Shows a dialog where the user binds a phone number by entering a verification code. A click
 * first reports a user action, then asks the phone-and-code widget to verify its input, and only
 * then sends the bind request with the code. One shared callback drives the progress dialog. On
 * success it marks the login bean as bound, notifies user-info listeners and closes the dialog.
 */
package com.teldetro.gamesdk.view.dialog;

import android.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.NofUserInfoChangeListener;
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

public class NofBindPhoneDialog extends NofBaseDialogFragment implements View.OnClickListener {

    private Button btnBindPhone;
    private NofPhoneAndCodeView phoneAndCodeView;

    /**
     * A single callback per dialog instance is reused for every click. The progress dialog opened
     * in onStart is hidden in both onSuccess and onFailure.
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
            // Only a ret of 1 counts as success. Any other value keeps the dialog open and shows
            // the server message, so the user can retry.
            if (result.getRet() == 1) {
                NofUtils.showToast(context, "绑定成功！");
                // The bound flag is set on the shared login bean before listeners are notified, so
                // BIND_PHONE listeners that read it see the new state.
                NofBaseInfo.loginBean.setBindPhone(1);
                NofUserInfoManager.getInstance().onUserInfoChanged(NofUserInfoChangeListener.BIND_PHONE);
                dismiss();
            } else {
                NofLogUtils.i("bind phone error:" + result.getRet() + "," + result.getMsg());
                NofUtils.showToast(context, result.getMsg());
            }
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            NofProgressDialogUtils.getInstance().hideProgressDialog();
            NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，绑定手机异常，如有需要请联系客服。\n" + e.getMessage());
        }
    };

    @Override
    protected String getLayoutId() {
        return "nof_dialog_bind_phone";
    }

    @Override
    protected void initDialog(View view) {
        // View ids are resolved by name through NofUtils.addRInfo, matching the layout that
        // getLayoutId names.
        btnBindPhone = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_bind_phone_bind"));
        phoneAndCodeView = (NofPhoneAndCodeView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_npc_bind_phone"));
        phoneAndCodeView.setMsgType("bindPhoneCode");
        phoneAndCodeView.setType("0");
        btnBindPhone.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        //绑定手机按钮点击
        DataApi.getInstance().uploadUserAction("330",null);
        // The action upload above runs on every click. The request goes out only when verified()
        // returns true.
        if (phoneAndCodeView.verified()) {
            String code = phoneAndCodeView.getCode();
            NofApi.getInstance().bindPhone(code, 0, callBack);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The page-shown action is reported after the base show call.
        super.show(manager, tag);
        //绑定手机页面显示
        DataApi.getInstance().uploadUserAction("310",null);
    }
}
