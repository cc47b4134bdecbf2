/*
 * Checks that the login dialog validates input before anything else happens. On the account tab
 * with empty fields, the login button only toasts the empty-field message. On the register tab,
 * once an account name is filled in, an unchecked user agreement toasts the agreement message
 * instead. Afterwards the login dialog is still there, and neither a popup window nor the
 * registration-success dialog has appeared.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLoginCheckTest {

    @Test
    public void anEmptyAccountOrAnUnacceptedAgreementGetsTheDialogsMessageAndNoRequest() throws Exception {
        final MainActivity activity = GameRunner.launch();
        final DialogFragment login = GameRunner.loginDialog(activity);

        ((RadioButton) GameRunner.view(login, "nof_rb_login_account")).setChecked(true);
        // The toast is asserted at once, without waiting, so the check must happen synchronously
        // on the click.
        GameRunner.view(login, "nof_btn_login_phone").performClick();
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());

        ((RadioButton) GameRunner.view(login, "nof_rb_login_register")).setChecked(true);
        // Switching to the register tab fills the account field asynchronously; the test waits for
        // it so that the unchecked agreement is the only thing left to block the click.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) GameRunner.view(login, "nof_et_account")).length() > 0;
            }
        });
        ((CheckBox) GameRunner.view(login, "nof_cb_user_agreement")).setChecked(false);
        GameRunner.view(login, "nof_btn_login_phone").performClick();
        assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());

        // Runs whatever the clicks posted to the main loop, so a dialog or popup they started
        // would be visible to the asserts below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(GameRunner.loginDialog(activity));
        // neither a logging-in popup nor the registered dialog
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNull(GameRunner.dialog(activity, "NofRegSuccessDialog"));
    }
}
