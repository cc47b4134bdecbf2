/*
 * Asks the player to confirm leaving the game. Cancel closes the dialog, confirm ends the whole
 * process, and the title bar's right button calls NofViewControl back instead. Each of these
 * paths, and showing the dialog, uploads a numeric user-action code through DataApi. When
 * changeSDK() is true, the dialog wraps its content and hides the cat image.
 */
package com.teldetro.gamesdk.view.dialog;

import android.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofCommonTitleBar;

/**
 * 退出游戏弹框
 */

public class NofExitDialog extends NofBaseDialogFragment implements View.OnClickListener {

    private Button btnSure;
    private Button btnCancel;
    private ImageView ivCat;
    private NofCommonTitleBar titleBar;

    @Override
    public int getDialogHeight() {
        return NofSDK.getInstance().changeSDK() ? ViewGroup.LayoutParams.WRAP_CONTENT : super.getDialogHeight();
    }

    @Override
    protected String getLayoutId() {
        return "nof_dialog_exit";
    }

    @Override
    protected void initDialog(View view) {
        titleBar = (NofCommonTitleBar) view.findViewById(NofUtils.addRInfo(context, "id", "nof_title_exit"));
        btnSure = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_sure"));
        btnCancel = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_cancel"));
        ivCat = (ImageView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_cat"));

        // Both buttons share this class as their listener, so onClick tells them apart by
        // identity.
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        getDialog().setCanceledOnTouchOutside(true);

        if (NofSDK.getInstance().changeSDK()) {
            ivCat.setVisibility(View.GONE);
        }
        titleBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataApi.getInstance().uploadUserAction("670", null);
                NofViewControl.getInstance().back();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only btnSure and btnCancel are registered with this listener, so any view other than
        // btnCancel is the confirm button.
        if (v == btnCancel) {
            DataApi.getInstance().uploadUserAction("650", null);
            dismiss();
        } else {
            //退出确认按钮点击
            btnSure.setClickable(false);
            // Clicks are already turned off on the confirm button, so a second tap cannot start
            // another exit thread. The action code is uploaded before the exit is scheduled.
            DataApi.getInstance().uploadUserAction("660", null);
            // The 300 ms wait runs on a new thread, so the main thread is not blocked. An
            // interrupt only cuts the wait short, and System.exit(0) still runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    System.exit(0);
                }
            }).start();
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        //退出游戏显示
        DataApi.getInstance().uploadUserAction("640", null);
    }
}
