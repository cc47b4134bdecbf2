/*
 * Checks that with the config's is_check_code set to "1", asking for an SMS code first opens
 * NofGifVerifyCode. The test waits until that dialog's image view has a drawable and confirms that
 * no SMS code exists yet for the phone. It then types the image code the server holds for
 * NofBaseInfo.sessionid, confirms it, completes the SMS login, and expects the game URL to carry
 * the phone as uname.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.widget.ImageView;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPhoneCaptchaTest {

    @Test
    public void theGifCaptchaComesBeforeTheSmsCode() throws Exception {
        // Set before launch, so the config the app fetches already contains it.
        NofPlatformServer.data().getAsJsonObject("config").addProperty("is_check_code", "1");
        final MainActivity activity = GameRunner.launch();

        MainActivityPhoneLoginTest.askSmsCode(activity, "13800002222");
        // Glide shows the stand-in's GIF; its code is asked before any SMS goes out
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                DialogFragment gif = GameRunner.dialog(activity, "NofGifVerifyCode");
                return gif != null && ((ImageView) GameRunner.view(gif, "nof_iv_gif_code")).getDrawable() != null;
            }
        });
        // A null code shows the SMS request has not reached the server while the image check is
        // pending.
        assertNull(NofPlatformServer.smsCode("13800002222"));
        DialogFragment gif = GameRunner.dialog(activity, "NofGifVerifyCode");
        GameRunner.type(gif, "nof_et_code", NofPlatformServer.imageCode(NofBaseInfo.sessionid));
        GameRunner.view(gif, "nof_btn_sure").performClick();

        MainActivityPhoneLoginTest.typeSmsCodeAndLogIn(activity, "13800002222");

        assertTrue(GameRunner.awaitGame(activity).getLastLoadedUrl().contains("&uname=13800002222&"));
    }
}
