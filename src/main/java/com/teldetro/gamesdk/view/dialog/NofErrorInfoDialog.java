/*
 * Shows an error message passed in through the fragment arguments, copies it to the clipboard on a
 * long press, and closes on the confirm button. The dialog height depends on the EXTRA_RES SDK
 * parameter.
 */
package com.teldetro.gamesdk.view.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.utils.NofUtils;

/**
 * 显示错误信息
 */

public class NofErrorInfoDialog extends NofBaseDialogFragment {
    /**
     * Argument key under which callers must put the error text. initDialog reads it through
     * getArguments(), so arguments must be set before the dialog is shown.
     */
    public static final String ERRORINFO = "errorinfo";
    private TextView tvErrorInfo;
    private ClipboardManager clipboardManager;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_error_info";
    }

    @Override
    protected void initDialog(View view) {

        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        final String errorInfo = getArguments().getString(ERRORINFO);
        tvErrorInfo = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_error_info"));
        view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_sure")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvErrorInfo.setText(errorInfo);
        // The listener copies the captured argument string, not the TextView's current text.
        // Returning true consumes the long press, so no click follows it.
        tvErrorInfo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // 将文本内容放到系统剪贴板里。
                clipboardManager.setPrimaryClip(ClipData.newPlainText("nof error info", errorInfo));
                NofUtils.showToast(context, "已复制错误信息，请联系客服！");
                return true;
            }
        });
    }

    @Override
    public int getDialogHeight() {
        // With EXTRA_RES true the base class height is used; otherwise the dialog sizes itself to
        // its content.
        return NofSDK.getInstance().getSDKParams().getBoolean("EXTRA_RES") ? super.getDialogHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
