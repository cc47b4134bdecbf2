/*
 * Shows the account and password from a new registration. A four-second countdown runs on the
 * enter-game button. While the countdown runs, the dialog tries once to save a screenshot through
 * NofUtils.copytocustompicturelib and shows a toast with the result. When the countdown ends, or
 * when the user taps either view, the timer is cancelled, the dialog is hidden through
 * NofViewControl, and autoLogin runs with the same account and password. Tapping the bind-phone
 * text also opens the bind-phone view.
 */
package com.teldetro.gamesdk.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.connect.NofLoginControl;
import com.teldetro.gamesdk.utils.Falcon;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;

import java.io.IOException;

public class NofRegSuccessDialog extends NofBaseDialogFragment implements View.OnClickListener{
    private TextView tvAccount;
    private TextView tvPassword;
    private TextView tvBindPhone;
    private Button btnInGame;
    
    private CountDownTimer downTimer;

    @Override
    protected String getLayoutId() {
        // The same changeSDK flag also chooses the height in getDialogHeight, so the layout and
        // its height change together.
        return NofSDK.getInstance().changeSDK()?"nof_dialog_reg_success_2":"nof_dialog_reg_success";
    }

    @Override
    protected void initDialog(View view) {
        // Because the dialog cannot be cancelled, the back key and taps outside it do not close
        // it. It ends only through the buttons or the timer.
        getDialog().setCancelable(false);
        tvAccount = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_account"));
        tvPassword = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_password"));
        tvBindPhone = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_bind_phone"));
        btnInGame = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_in_game"));

        // getArguments must be non-null and hold "account" and "password". Both are read again
        // when autoLogin is called.
        NofLogUtils.i("account:" + getArguments().getString("account"));
        tvAccount.setText(getArguments().getString("account"));
        tvPassword.setText(getArguments().getString("password"));

        tvBindPhone.setOnClickListener(this);
        btnInGame.setOnClickListener(this);

        downTimer = new CountDownTimer(4 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, and the -1 here is undone by the +1 in the label,
                // so the label shows whole seconds left. For example, a tick at 2990 ms gives 2 -
                // 1 = 1: the label shows 2 and the screenshot is attempted. Only a tick between
                // 2000 and 2999 ms left triggers it.
                int time = (int) (millisUntilFinished / 1000 - 1);
                NofLogUtils.i("long:" + millisUntilFinished + ",time:" + time);
                btnInGame.setText(String.format(context.getResources().getString(NofUtils.addRInfo(context, "string", "nof_in_game")), time + 1));
                if (time == 1) {
                    try {
                        NofUtils.copytocustompicturelib((Activity) context);
                        NofUtils.showToast(context,"账号密码已经截图保存到手机相册");
                    } catch (IOException e) {
                        e.printStackTrace();
                        NofUtils.showToast(context,"账号密码截图保存失败！");
                    }catch (Falcon.UnableToTakeScreenshotException e){
                        NofUtils.showToast(context,"账号密码截图保存失败！");
                    }
                }
            }

            @Override
            public void onFinish() {
                inGame();
            }
        };
        downTimer.start();
    }

    /**
     * Cancelling first stops any remaining ticks before the dialog is hidden and login starts.
     */
    private void inGame() {
        downTimeCancel();
        NofViewControl.getInstance().hide(NofRegSuccessDialog.class);
        NofLoginControl.getInstance().autoLogin(getArguments().getString("account"), getArguments().getString("password"));
    }

    /**
     * Nulling the field makes repeated calls harmless. This method is called from inGame,
     * onDismiss and onClick.
     */
    private void downTimeCancel() {
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stopping the timer here means onFinish cannot start autoLogin after the dialog has
        // already been dismissed by another path.
        downTimeCancel();
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        downTimeCancel();
        NofViewControl.getInstance().hide(NofRegSuccessDialog.class);
        NofLoginControl.getInstance().autoLogin(getArguments().getString("account"), getArguments().getString("password"));
        // Both views hide the dialog and start autoLogin first. Only the bind-phone text then goes
        // on to open the bind-phone view.
        if (v == tvBindPhone) {
            //进入绑定手机界面
            NofLogUtils.i("to bind phone view");
            NofViewControl.getInstance().showBindPhoneView();
        } else if (v == btnInGame) {
            //立即进入游戏
            NofLogUtils.i("in game");
        }
    }

    @Override
    public int getDialogHeight() {
        // changeSDK gives 228dp. Otherwise, an EXTRA_RES flag of true gives EXTRA_HEIGHT in dp,
        // and false gives 288dp.
        return NofSDK.getInstance().changeSDK()?NofUtils.dp2px(228):(NofSDK.getInstance().getSDKParams().getBoolean("EXTRA_RES")?NofUtils.dp2px(NofSDK.getInstance().getSDKParams().getInt("EXTRA_HEIGHT")):NofUtils.dp2px(288));
    }
}
