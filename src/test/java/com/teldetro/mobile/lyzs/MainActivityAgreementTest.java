/*
 * With the agreement notice enabled and no stored acceptance, launching shows the notice dialog.
 * Its user-agreement link starts the common web page. Agreeing is refused with a toast until the
 * box is ticked. Agreeing after ticking closes the notice and stores the acceptance flag in the
 * nof_xml preferences. The login dialog's privacy link then opens the privacy page.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.net.BaseApi;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityAgreementTest {

    @Test
    public void theUpdatedAgreementIsNoticedUntilAcceptedAndItsLinksOpenTheWebPage() throws Exception {
        NofPlatformServer.data().getAsJsonObject("config").addProperty("user_agree_tan", "1");
        MainActivity activity = GameRunner.launch();
        // launch waits only for the login dialog, so the notice is read directly, expected to be
        // showing by then.
        DialogFragment notice = GameRunner.dialog(activity, "NofUserAgreementNoticeDialog");

        GameRunner.view(notice, "nof_tv_user_agreement").performClick();
        assertWebPage(shadowOf(activity).getNextStartedActivity(), "用户协议", "/h5/user_agreement.php");

        // agreeing without ticking the box is refused
        GameRunner.view(notice, "nof_btn_user_agreement_agree").performClick();
        assertEquals("请阅读并同意用户协议和隐私协议", ShadowToast.getTextOfLatestToast());
        // The notice stays open after the refused tap.
        assertNotNull(GameRunner.dialog(activity, "NofUserAgreementNoticeDialog"));
        ((CheckBox) GameRunner.view(notice, "nof_cb_user_agreement_notice")).setChecked(true);
        GameRunner.view(notice, "nof_btn_user_agreement_agree").performClick();
        // Runs pending main-thread work before checking that the notice is gone and the flag
        // saved.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(GameRunner.dialog(activity, "NofUserAgreementNoticeDialog"));
        assertTrue(activity.getSharedPreferences("nof_xml", Context.MODE_PRIVATE).getBoolean("nof_has_read_new_useragreement", false));

        // the login dialog's privacy link
        GameRunner.view(GameRunner.loginDialog(activity), "nof_tv_privacy_agreement").performClick();
        assertWebPage(shadowOf(activity).getNextStartedActivity(), "隐私协议", "/h5/privacy_agreement.php");
    }

    /** The page NofCommonWebActivity opens (MainActivityWebPageTest shows it loading one). */
    private static void assertWebPage(Intent page, String title, String path) {
        assertEquals(NofCommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(title, page.getStringExtra("title"));
        // The expected URL is built on BaseApi.BASE_DOMIN, so it follows whichever domain was
        // resolved at launch.
        assertEquals(BaseApi.BASE_DOMIN + path, page.getStringExtra("url"));
    }
}
