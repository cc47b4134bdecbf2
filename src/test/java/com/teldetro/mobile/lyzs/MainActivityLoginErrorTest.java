/*
 * Logs in on the account tab with an account NofPlatformServer does not know and checks the
 * failure path. An error dialog tagged NofErrorInfoDialog appears with the login-error text, the
 * login dialog is shown again, and the SDK holds no user token.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLoginErrorTest {

    @Test
    public void unknownAccountShowsTheErrorAndTheLoginDialogAgain() throws Exception {
        final MainActivity activity = GameRunner.launch();
        DialogFragment login = GameRunner.loginDialog(activity);
        ((RadioButton) GameRunner.view(login, "nof_rb_login_account")).setChecked(true);
        GameRunner.type(login, "nof_et_account", "nobody99");
        GameRunner.type(login, "nof_et_password", "secret99");
        GameRunner.view(login, "nof_btn_login_phone").performClick();

        // The error dialog is added only after the server answers, so the fragment manager is
        // polled by tag rather than looked up once.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getFragmentManager().findFragmentByTag("NofErrorInfoDialog") != null;
            }
        });
        DialogFragment error = (DialogFragment) activity.getFragmentManager().findFragmentByTag("NofErrorInfoDialog");
        String text = ((TextView) GameRunner.view(error, "nof_tv_error_info")).getText().toString();
        // The dialog text is passed as the assertion message, so a failure reports what was
        // actually shown.
        assertTrue(text, text.startsWith("亲爱的玩家，您好，登录异常"));
        assertTrue(GameRunner.loginDialog(activity) != null);
        assertNull(NofSDK.getInstance().getUToken());
    }
}
