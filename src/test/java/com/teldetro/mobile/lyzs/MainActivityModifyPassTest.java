/*
 * Takes a logged-in account that has no phone through a password change. The modify-password
 * button first leads through a guide dialog to phone binding. Once a phone is bound, the same
 * button opens the modify dialog: its first step checks an SMS code, and its second step takes the
 * new password twice. The test then switches account from the personal centre and logs in with the
 * new password. It relies on helpers from the float-button and bind-phone tests.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityModifyPassTest {

    @Test
    public void thePasswordIsChangedAfterTheSmsCodeAndLogsIn() throws Exception {
        final MainActivity activity = GameRunner.launch();
        MainActivityLoginTest.logIn(activity, "passer01", "secret01");
        DialogFragment account = MainActivityFloatButtonTest.openAccount(activity);

        // without a phone the guide sends the player to bind one first
        GameRunner.view(account, "nof_btn_account_modify_pass").performClick();
        GameRunner.open(activity, "NofGuideDialog");
        GameRunner.view(GameRunner.dialog(activity, "NofGuideDialog"), "nof_btn_guide_action").performClick();
        GameRunner.open(activity, "NofBindPhoneDialog");
        DialogFragment bind = GameRunner.dialog(activity, "NofBindPhoneDialog");
        // The result of sendCode for this number is used as the SMS code that submit enters before
        // tapping the bind button.
        MainActivityBindPhoneTest.submit(bind, MainActivityBindPhoneTest.sendCode(bind, "13800000003"), "nof_btn_bind_phone_bind");

        GameRunner.view(account, "nof_btn_account_modify_pass").performClick();
        GameRunner.open(activity, "NofModifyPassDialog");
        final DialogFragment modify = GameRunner.dialog(activity, "NofModifyPassDialog");
        // The first step gets the code requested for the same number that was just bound.
        GameRunner.type(modify, "nof_et_common_code", MainActivityBindPhoneTest.sendCode(modify, "13800000003"));
        final TextView next = (TextView) GameRunner.view(modify, "nof_btn_modify_pass_next");
        next.performClick();
        // The step-two layout shows only after the code is accepted, so the test waits for it; the
        // same next button then carries the confirm label.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return GameRunner.view(modify, "nof_ll_modify_step_two").getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("确认修改", next.getText().toString());

        // two different new passwords get the dialog's own message
        GameRunner.type(modify, "nof_et_modify_pass_new_password", "newpass01");
        GameRunner.type(modify, "nof_et_modify_pass_new_password_again", "newpass02");
        next.performClick();
        // The mismatch is toasted at once, without waiting, and the dialog stays open so the
        // second field can be corrected below.
        assertEquals("两次输入密码不一致，请确认", ShadowToast.getTextOfLatestToast());
        GameRunner.type(modify, "nof_et_modify_pass_new_password_again", "newpass01");
        next.performClick();
        // Success closes the modify dialog; the success toast is checked only once the dialog is
        // gone.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return GameRunner.dialog(activity, "NofModifyPassDialog") == null;
            }
        });
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());

        // the new password logs in
        account.getDialog().onBackPressed();
        GameRunner.view(GameRunner.dialog(activity, "NofPersonalDialog"), "nof_tv_personal_switch_account").performClick();
        MainActivityLoginTest.logInOnAccountTab(activity, "passer01", "newpass01");
        assertEquals("passer01", NofSDK.getInstance().getUToken().getUsername());
    }
}
