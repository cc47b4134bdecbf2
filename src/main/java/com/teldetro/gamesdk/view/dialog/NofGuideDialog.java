/*
 * Shows one of three guide screens, chosen by the integer "type" argument: bind a phone before
 * changing the password, go to account appeal, or confirm that an appeal was submitted. initDialog
 * looks up each view by resource name through NofUtils.addRInfo and then calls the matching setup
 * method, which sets the title, image, text and button action. When
 * NofSDK.getInstance().changeSDK() is true, the guide image is hidden and the dialog height
 * becomes wrap-content. Each button click dismisses the dialog before opening the next screen.
 */
package com.teldetro.gamesdk.view.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofCommonTitleBar;

public class NofGuideDialog extends NofBaseDialogFragment {

    private NofCommonTitleBar titleBar;
    private LinearLayout llAppealAccount;
    private LinearLayout llBindPhone;
    private TextView tvNotice;
    private Button btnAction;
    private ImageView ivGuide;

    private int type;
    /**
     * These values are what callers put under the "type" key of the fragment arguments.
     */
    public final static int GUIDETOBINDPHONE = 1;
    public final static int GUIDETOAPPEALACCOUNT = 2;
    public final static int GUIDETOSUCCESS = 3;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_guide";
    }

    @Override
    protected void initDialog(View view) {
        // The arguments bundle must be set, or getArguments() returns null and this line throws; a
        // missing "type" key reads as 0.
        type = getArguments().getInt("type");
        titleBar = (NofCommonTitleBar) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tb_guide"));
        llAppealAccount = (LinearLayout) view.findViewById(NofUtils.addRInfo(context, "id", "nof_ll_guide_appeal_account"));
        llBindPhone = (LinearLayout) view.findViewById(NofUtils.addRInfo(context, "id", "nof_ll_guide_bind_phone"));
        tvNotice = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_guide_notice"));
        btnAction = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_guide_action"));
        ivGuide = (ImageView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_guide"));

        // A type of 0 or any value other than 1, 2 or 3 runs no setup, so every view keeps its
        // layout defaults.
        if (type == GUIDETOBINDPHONE) {
            guideToBindPhone();
        } else if (type == GUIDETOAPPEALACCOUNT) {
            guideToAppealAccount();
        } else if (type == GUIDETOSUCCESS) {
            guideToSuccess();
        }
        // This runs after the setup method, so it hides the image even though that method has just
        // set its drawable.
        if (NofSDK.getInstance().changeSDK()){
            ivGuide.setVisibility(View.GONE);
        }
    }

    @Override
    public int getDialogHeight() {
        return NofSDK.getInstance().changeSDK()?ViewGroup.LayoutParams.WRAP_CONTENT:super.getDialogHeight();
    }

    /**
     * 引导绑定手机号
     */
    private void guideToBindPhone() {
        titleBar.setTitle("修改密码");
        ivGuide.setImageResource(NofUtils.addRInfo(context, "drawable", "nof_pic_2"));
        llAppealAccount.setVisibility(View.GONE);
        tvNotice.setText("为了您的账号安全，修改密码请先绑定手机");
        btnAction.setText("去绑定手机");
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                NofViewControl.getInstance().showBindPhoneView();
            }
        });
        // Only this branch makes the notice visible explicitly; the appeal branch sets the text
        // but leaves visibility as the layout gives it.
        tvNotice.setVisibility(View.VISIBLE);
    }

    /**
     * 引导账号申诉
     */
    private void guideToAppealAccount() {
        titleBar.setTitle("账号申诉");
        ivGuide.setImageResource(NofUtils.addRInfo(context, "drawable", "nof_pic_3"));
        llAppealAccount.setVisibility(View.GONE);
        tvNotice.setText("通过账号申诉更换您绑定的手机号码");
        btnAction.setText("我要账号申诉");
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The appeal URL is read from NofBaseInfo.configBean when the button is clicked,
                // not when the dialog is built.
                dismiss();
                // 跳转到账号申诉页
                NofViewControl.getInstance().showBaseWebView(context, "账号申诉", NofBaseInfo.configBean.getData().getAppeal_url());
            }
        });
    }

    /**
     * 引导申诉提交成功
     */
    private void guideToSuccess() {
        titleBar.setTitle("账号申诉");
        ivGuide.setImageResource(NofUtils.addRInfo(context, "drawable", "nof_pic_4"));
        // This branch sets no notice text or button action, so both keep their layout defaults.
        llBindPhone.setVisibility(View.GONE);
    }

}
