/*
 * Shows a play-time notice taken from the "content" argument. The only way out is the confirm
 * button, which closes the dialog and ends the process.
 */
package com.teldetro.gamesdk.view.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofUtils;

/**
 * 游戏时长提示弹框
 */

public class NofGameDurationDialog extends NofBaseDialogFragment {
    private Button btnSure;
    private TextView tvNotice;

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected String getLayoutId() {
        return "nof_dialog_game_duration";
    }

    @Override
    protected void initDialog(View view) {
        String content = getArguments().getString("content");
        btnSure = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_sure"));
        tvNotice = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_game_notice"));

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
                // host state is saved. System.exit(0) then terminates the app.
                dismissAllowingStateLoss();
                System.exit(0);
            }
        });
        tvNotice.setText(content);
        // Stops the back key and outside touches from closing the dialog.
        setCancelable(false);

    }
}
