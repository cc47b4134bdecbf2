/*
 * Lowers the server's login-gift threshold, logs in a new account and checks the login gift
 * dialog. The test waits for the dialog's close button, which shows once the image has loaded. It
 * then checks that the image was fetched exactly once from NofPlatformServer and that tapping the
 * image copies a code starting with LG.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLoginGiftTest {

    @Test
    public void aLoginGiftShowsItsImageThroughGlide() throws Exception {
        final MainActivity activity = GameRunner.launch();
        // With min_logins at 1, the first login of a just-registered account already qualifies;
        // the change is made before logIn so it is in place when the login runs.
        NofPlatformServer.data().getAsJsonObject("login_gift").addProperty("min_logins", 1);

        MainActivityLoginTest.logIn(activity, "player07", "secret07");

        // the close button shows once Glide has the image (NofLoginGiftDialog's listener)
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                DialogFragment gift = GameRunner.dialog(activity, "NofLoginGiftDialog");
                return gift != null && GameRunner.view(gift, "nof_iv_pop_close").getVisibility() == View.VISIBLE;
            }
        });
        // A count of exactly one shows the image was requested from the server and not fetched a
        // second time while the dialog was up.
        assertEquals(1, Collections.frequency(NofPlatformServer.pathsServed(), "/h5/login_gift.png"));

        // a tap on the picture copies the gift's code
        GameRunner.view(GameRunner.dialog(activity, "NofLoginGiftDialog"), "nof_iv_pop_img").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("LG"));
    }
}
