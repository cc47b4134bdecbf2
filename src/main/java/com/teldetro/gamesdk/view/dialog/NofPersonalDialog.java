/*
 * Shows the user-center dialog with the logged-in account name and buttons for account settings,
 * the website, announcements, gifts, customer service and switching account. Each click reports a
 * user-action event and then passes navigation to NofViewControl, or calls logout for an account
 * switch. Showing the dialog reports its own event, and dismissing it returns the float button to
 * its translucent state.
 */
package com.teldetro.gamesdk.view.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofFloatButton;
import com.teldetro.gamesdk.view.NofViewControl;

/**
 * 用户中心
 */
public class NofPersonalDialog extends NofBaseDialogFragment implements View.OnClickListener {


    /**
     * Header views and the navigation buttons, all wired to this dialog's onClick.
     */
    private ImageView ivHiddenDialog;
    private TextView tvUserAccount, tvUserID, tvSwitchAccount;
    private Button btnAccount, btnWebsite, btnAnnouncement, btnGift, btnService;


    @Override
    protected String getLayoutId() {
        return "nof_dialog_personal";
    }

    /**
     * When the EXTRA_RES SDK flag is set, the height is fixed at EXTRA_HEIGHT dp converted to
     * pixels. Otherwise the dialog wraps its content.
     */
    @Override
    public int getDialogHeight() {
        boolean isOpenRes = NofSDK.getInstance().getSDKParams().getBoolean("EXTRA_RES");
        return isOpenRes ? NofUtils.dp2px(NofSDK.getInstance().getSDKParams().getInt("EXTRA_HEIGHT")) : WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initDialog(View view) {
        tvUserAccount = view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_personal_account"));
        tvUserID = view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_personal_id"));
        tvSwitchAccount = view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_personal_switch_account"));
        btnAccount = view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_personal_account"));
        btnWebsite = view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_personal_website"));
        btnAnnouncement = view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_personal_notice"));
        btnGift = view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_personal_gift"));
        btnService = view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_personal_service"));
        ivHiddenDialog = view.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_close_personal_view"));

        // Reads the shared login bean, so the dialog must only be shown after a login has filled
        // it in.
        tvUserAccount.setText(NofBaseInfo.loginBean.getUname());


        btnAccount.setOnClickListener(this);
        btnWebsite.setOnClickListener(this);
        btnAnnouncement.setOnClickListener(this);
        btnGift.setOnClickListener(this);
        btnService.setOnClickListener(this);
        tvSwitchAccount.setOnClickListener(this);
        ivHiddenDialog.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismisses with state loss allowed before logging out. The dialog then closes even if the
        // activity's state is already saved, which would make a plain dismiss throw.
        if (view == tvSwitchAccount) {
            DataApi.getInstance().uploadUserAction("370",null);
            dismissAllowingStateLoss();
            // 采用接口注销
            NofConnectSDK.getInstance().logout();
        } else if (view == btnAccount) {
            DataApi.getInstance().uploadUserAction("190",null);
            // 进入账号设置
            NofViewControl.getInstance().showAccountView();
        } else if (view == btnWebsite) {
            DataApi.getInstance().uploadUserAction("380",null);
            // 进入官网
            NofViewControl.getInstance().showBaseWebView(context, "官网", NofBaseInfo.configBean.getData().getDownload_url());

        } else if (view == btnAnnouncement) {
            DataApi.getInstance().uploadUserAction("460",null);
            // 公告
            NofViewControl.getInstance().showAnnouncementView();

        } else if (view == btnGift) {
            DataApi.getInstance().uploadUserAction("400",null);
            // 礼包
            NofViewControl.getInstance().showGiftView();

        } else if (view == btnService) {
            DataApi.getInstance().uploadUserAction("530",null);
            // 客服
            NofViewControl.getInstance().showServiceView();

        } else if (view == ivHiddenDialog) {
            // The close icon hides the dialog through NofViewControl instead of dismissing it
            // directly, leaving the view controller in charge of this dialog's visibility.
            NofViewControl.getInstance().hide(this.getClass());
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The view event is reported only after super.show has been called.
        super.show(manager, tag);
        DataApi.getInstance().uploadUserAction("160",null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        NofLogUtils.i("personal dialog dismiss");
        // Any dismissal, including one caused by switching account, sets the float button back to
        // its alpha state.
        NofFloatButton.getInstance().toAlphaState();
    }
}
