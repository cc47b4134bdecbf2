/*
 * Checks one-click registration on a fresh install. The login dialog starts on the register form,
 * whose account field the server fills with a name starting "nof". Tapping the button opens
 * NofRegSuccessDialog with the same account and password. After two seconds of looper time, a
 * non-empty jpg is saved in the public Pictures folder with a toast. After two more, the game
 * loads login_skip.php and the SDK's token names the new account.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityRegisterTest {

    @Test
    public void oneClickRegisterShowsTheAccountSavesItsScreenshotAndEntersTheGame() throws Exception {
        final MainActivity activity = GameRunner.launch();
        // no saved account: the register tab, filled with a random account from the server
        final DialogFragment login = GameRunner.loginDialog(activity);
        // The account arrives asynchronously from the server, so both fields are read only once
        // the "nof" prefix appears.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(login, "nof_et_account").startsWith("nof");
            }
        });
        String account = text(login, "nof_et_account");
        String password = text(login, "nof_et_password");
        // The same button id serves phone login in other tests; here its label shows it is in
        // register mode.
        assertEquals("一键注册", text(login, "nof_btn_login_phone"));

        GameRunner.view(login, "nof_btn_login_phone").performClick();
        GameRunner.open(activity, "NofRegSuccessDialog");
        DialogFragment success = GameRunner.dialog(activity, "NofRegSuccessDialog");
        assertEquals(account, text(success, "nof_tv_account"));
        assertEquals(password, text(success, "nof_tv_password"));
        assertTrue(text(success, "nof_btn_in_game").startsWith("进入游戏("));

        // two seconds on, the account and password are saved to the gallery as a screenshot
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("账号密码已经截图保存到手机相册", ShadowToast.getTextOfLatestToast());
        File[] shots = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file shows the screenshot was written once in the 2 s step.
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".jpg") && shots[0].length() > 0);

        // when the countdown ends the new account logs in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        final ShadowWebView webView = GameRunner.webView(activity);
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return webView.getLastLoadedUrl() != null && webView.getLastLoadedUrl().contains("login_skip.php");
            }
        });
        assertEquals(account, NofSDK.getInstance().getUToken().getUsername());
    }

    /**
     * Reads a TextView's text, including a Button or EditText; a view of any other type throws
     * ClassCastException.
     */
    private static String text(DialogFragment dialog, String id) {
        return ((TextView) GameRunner.view(dialog, id)).getText().toString();
    }
}
