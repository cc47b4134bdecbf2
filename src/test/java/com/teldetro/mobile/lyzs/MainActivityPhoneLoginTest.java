/*
 * Holds phone-login steps that other tests reuse, and one test of a new phone account. askSmsCode
 * fills the phone form and requests a code. typeSmsCodeAndLogIn waits until the server has issued
 * a code for that phone, types it and taps login. The test also checks that the get-code button
 * disables itself, counts down on the main looper, and is enabled again after 60 s of looper time.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.widget.Button;
import android.widget.RadioButton;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPhoneLoginTest {

    /** On the login dialog's phone tab: types the phone and taps "get code". */
    static Button askSmsCode(MainActivity activity, String phone) {
        DialogFragment login = GameRunner.loginDialog(activity);
        ((RadioButton) GameRunner.view(login, "nof_rb_login_phone")).setChecked(true);
        GameRunner.type(login, "nof_et_account", phone);
        Button getCode = (Button) GameRunner.view(login, "nof_btn_get_code");
        // The button is returned so callers can watch its enabled state and countdown text.
        getCode.performClick();
        return getCode;
    }

    /** Waits for the stand-in's SMS to this phone, types its code and taps login. */
    static void typeSmsCodeAndLogIn(MainActivity activity, final String phone) throws Exception {
        // Waiting on the server's code instead of on the UI lets this also follow an image check,
        // as MainActivityPhoneCaptchaTest does.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return NofPlatformServer.smsCode(phone) != null;
            }
        });
        DialogFragment login = GameRunner.loginDialog(activity);
        GameRunner.type(login, "nof_et_password", NofPlatformServer.smsCode(phone));
        GameRunner.view(login, "nof_btn_login_phone").performClick();
    }

    @Test
    public void theSmsCodeLogsInANewPhoneAccount() throws Exception {
        MainActivity activity = GameRunner.launch();

        final Button getCode = askSmsCode(activity, "13800001111");
        // The disabled button marks an accepted request; its text must then match a number
        // followed by the seconds suffix.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !getCode.isEnabled();
            }
        });
        // the button counts the minute down on the main looper, then offers a new code
        assertTrue(getCode.getText().toString().matches("\\d+秒"));
        // Only looper time is advanced, with no real waiting, because the countdown is posted on
        // the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        typeSmsCodeAndLogIn(activity, "13800001111");

        ShadowWebView webView = GameRunner.awaitGame(activity);
        // The ampersands on both sides require uname to sit between other query parameters, which
        // rules out a longer number that merely starts the same way.
        assertTrue(webView.getLastLoadedUrl().contains("&uname=13800001111&"));
        assertTrue(NofSDK.getInstance().getUToken().isSuc());
        // A null login dialog shows the successful login closed it.
        assertNull(GameRunner.loginDialog(activity));
    }
}
