/*
 * Update prompt whose text and download target come from the game_version part of the server
 * config. The "tag" argument decides whether the user can dismiss it: "2" or no tag keeps it
 * cancelable, and any other value hides the close button and blocks cancel. The update button
 * either opens the download URL in a system web view or starts an in-SDK download and closes the
 * dialog. The static showUpdateView is set in the constructor and cleared in onDismiss, so other
 * code can see whether an update dialog is live. Close, back and update actions each send an
 * action code.
 */
package com.teldetro.gamesdk.view.dialog;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.net.model.NofConfigBean;
import com.teldetro.gamesdk.update.NofUpdate;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofCommonTitleBar;

import java.util.List;

public class NofUpdateDialog extends NofBaseDialogFragment implements View.OnClickListener {
    private NofCommonTitleBar titleBar;
    private TextView tvUpdateTip;
    private Button btnUpdate;
    /**
     * Static, so it reflects the most recently constructed or dismissed instance.
     */
    public static boolean showUpdateView;

    public NofUpdateDialog() {
        // This is set at construction, so the flag is true even before show is called.
        showUpdateView = true;
    }

    @Override
    protected String getLayoutId() {
        return "nof_dialog_app_update";
    }

    @Override
    protected void initDialog(View view) {
        titleBar = (NofCommonTitleBar) view.findViewById(NofUtils.addRInfo(context, "id", "nof_titlebar"));
        titleBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataApi.getInstance().uploadUserAction("693", null);
                // dismiss() closes the dialog even while setCancelable(false) is in effect, but
                // the close button is hidden in that case.
                dismiss();
            }
        });
        // Arguments must be set before showing; a null Bundle throws here.
        Bundle arguments = getArguments();
        //不强制更新的话可以取消
        boolean cancelable = "2".equals(arguments.getString("tag", "2"));
        setCancelable(cancelable);
        if (!cancelable) {
            titleBar.hideCloseBtn();
        }

        tvUpdateTip = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_update_tip"));
        btnUpdate = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_update"));
        // Without config data or a game_version block, or when update_tip is empty, the tip falls
        // back to the nof_update_tip string resource formatted with the app name.
        if (NofBaseInfo.configBean.getData() == null || NofBaseInfo.configBean.getData().getGame_version() == null) {
            tvUpdateTip.setText(String.format(getResources().getString(NofUtils.addRInfo(context, "string", "nof_update_tip")), NofUtils.getAppName(context)));
        } else {
            String updateTip = NofBaseInfo.configBean.getData().getGame_version().getUpdate_tip();
            if (TextUtils.isEmpty(updateTip)) {
                tvUpdateTip.setText(String.format(getResources().getString(NofUtils.addRInfo(context, "string", "nof_update_tip")), NofUtils.getAppName(context)));
            } else {
                tvUpdateTip.setText(updateTip);
            }
        }
        btnUpdate.setOnClickListener(this);
        // Records 693 only when the back key is released. Returning false leaves normal back
        // handling in place, which closes the dialog only if it is cancelable.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //监听返回键
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    DataApi.getInstance().uploadUserAction("693", null);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == btnUpdate) {
            DataApi.getInstance().uploadUserAction("691", null);
            // Missing config data or game_version leaves the URL and type null rather than
            // throwing.
            NofConfigBean.DataBean.GameVersionBean gameVersion = NofBaseInfo.configBean.getData() == null ? null : NofBaseInfo.configBean.getData().getGame_version();
            String downloadUrl = gameVersion == null ? null : gameVersion.getDownload_url();
            String downloadType = gameVersion == null ? null : gameVersion.getDownload_type();
            // Type "1" hands the URL to a system web view and leaves this dialog open. Any other
            // type, including null, takes the else path and closes the dialog.
            if ("1".equals(downloadType)) {
                NofViewControl.getInstance().showSystemWebView(NofBaseInfo.getActivity(),downloadUrl);
            } else {
                // Without game_version, only a toast appears; otherwise NofUpdate downloads from
                // download_url.
                if (NofBaseInfo.configBean.getData() == null || NofBaseInfo.configBean.getData().getGame_version() == null) {
                    NofUtils.showToast(context, "下载链接错误！");
                } else {
                    //sdk 下载链接
                    NofUpdate.newBuilder().setUrl(downloadUrl).download();
                }
                // This runs after both outcomes of the else branch, so a forced-update dialog also
                // closes here.
                dismiss();
            }
        }
    }

    /**
     * 判断qq是否可用
     */
    private boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        DataApi.getInstance().uploadUserAction("690", null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared before super.onDismiss, so the flag is already false while base dismissal work
        // runs.
        showUpdateView = false;
        super.onDismiss(dialog);
        NofLogUtils.i("update dialog dismiss.");
    }

    @Override
    public int getDialogHeight() {
        // When EXTRA_RES from the SDK params is true, the base class height is used; otherwise the
        // dialog wraps its content.
        Boolean isRes = NofSDK.getInstance().getSDKParams().getBoolean("EXTRA_RES");
        return isRes ? super.getDialogHeight() : WindowManager.LayoutParams.WRAP_CONTENT;
    }

}
