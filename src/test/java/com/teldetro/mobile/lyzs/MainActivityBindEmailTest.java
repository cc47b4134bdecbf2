/*
 * Binds an email to a logged-in account from the account dialog. Requesting a code must start the
 * button's seconds countdown and show the sent toast. The code is then read from the platform
 * server's record for that address, and binding closes the dialog. ShadowToast is reset before the
 * request, so the wait can key on the first toast shown. The last checks read the account dialog's
 * email button, which must show as bound and be disabled.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.widget.Button;

import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityBindEmailTest {

    @Test
    public void anEmailIsBoundWithTheCodeSentToIt() throws Exception {
        final MainActivity activity = GameRunner.launch();
        MainActivityLoginTest.logIn(activity, "mailer01", "secret01");
        DialogFragment account = MainActivityFloatButtonTest.openAccount(activity);
        GameRunner.view(account, "nof_btn_account_bind_email").performClick();
        GameRunner.open(activity, "NofBindEmailDialog");
        DialogFragment bind = GameRunner.dialog(activity, "NofBindEmailDialog");

        GameRunner.type(bind, "nof_et_email", "mailer01@example.com");
        final Button getCode = (Button) GameRunner.view(bind, "nof_btn_common_get_code");
        ShadowToast.reset();
        getCode.performClick();
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > 0;
            }
        });
        // The label is checked only as digits followed by 秒, so the countdown's exact value when
        // the toast appears does not matter.
        assertTrue(getCode.getText().toString().matches("\\d+秒"));
        assertEquals("验证码已发送到邮箱", ShadowToast.getTextOfLatestToast());

        // The code is read from the server's record for the address typed above, so it is the one
        // just sent.
        GameRunner.type(bind, "nof_et_code", NofPlatformServer.emailCode("mailer01@example.com"));
        GameRunner.view(bind, "nof_btn_bind_phone_bind").performClick();
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The bind dialog dismissing itself marks the server's answer; the toast and the
                // account button are read only after it.
                return GameRunner.dialog(activity, "NofBindEmailDialog") == null;
            }
        });
        assertEquals("邮箱绑定成功", ShadowToast.getTextOfLatestToast());
        Button email = (Button) GameRunner.view(account, "nof_btn_account_bind_email");
        assertEquals("已绑定", email.getText().toString());
        assertFalse(email.isEnabled());
    }
}
