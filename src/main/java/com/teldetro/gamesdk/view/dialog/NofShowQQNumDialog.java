/*
 * Displays the number passed in the "qq" argument and lets the user copy it. The copy button puts
 * the number on the system clipboard as plain text, shows a toast, then dismisses the dialog.
 */
package com.teldetro.gamesdk.view.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofUtils;

/**
 * 显示qq号码dialog
 */
public class NofShowQQNumDialog extends NofBaseDialogFragment {
    private TextView tvQQNum;
    private Button btnCopy;
    private ClipboardManager clipboardManager;
    @Override
    protected String getLayoutId() {
        return "nof_dialog_show_qq";
    }

    @Override
    protected void initDialog(View view) {
        tvQQNum = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_qq_num"));
        btnCopy = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_copy"));
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getArguments() must be non-null, so the dialog has to be created with a Bundle; a
        // missing "qq" key yields null, which shows as empty text.
        final String qq = getArguments().getString("qq");
        tvQQNum.setText(qq);
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText("gift code",qq));
                NofUtils.showToast(context,"QQ公众号复制成功！");
                // dismissAllowingStateLoss lets the dismiss proceed even if the host's state has
                // already been saved.
                dismissAllowingStateLoss();
            }
        });
    }
}
