/*
 * Checks two refused phone logins. An empty number only yields a toast when a code is asked for. A
 * wrong SMS code yields NofErrorInfoDialog, whose text ends with the server's message, while the
 * login dialog stays open and NofSDK holds no user token.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPhoneLoginErrorTest {

    @Test
    public void anEmptyPhoneOrAWrongSmsCodeGetsItsMessageAndNoLogin() throws Exception {
        final MainActivity activity = GameRunner.launch();

        MainActivityPhoneLoginTest.askSmsCode(activity, "");
        // Read at once, with no idling, so the empty-number toast must be shown during the click
        // itself.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        MainActivityPhoneLoginTest.askSmsCode(activity, "13800005555");
        // The code is issued before the wrong one is typed, so the server rejects a mismatch, not
        // a missing code.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return NofPlatformServer.smsCode("13800005555") != null;
            }
        });
        DialogFragment login = GameRunner.loginDialog(activity);
        // Types a code certain to differ from the issued one: "111111" if the server chose
        // "000000", else "000000".
        GameRunner.type(login, "nof_et_password", "000000".equals(NofPlatformServer.smsCode("13800005555")) ? "111111" : "000000");
        GameRunner.view(login, "nof_btn_login_phone").performClick();

        GameRunner.open(activity, "NofErrorInfoDialog");
        String text = ((TextView) GameRunner.view(GameRunner.dialog(activity, "NofErrorInfoDialog"), "nof_tv_error_info")).getText().toString();
        assertTrue(text, text.endsWith("Message: 手机验证码输入错误"));
        assertTrue(GameRunner.loginDialog(activity) != null);
        assertNull(NofSDK.getInstance().getUToken());
    }
}
