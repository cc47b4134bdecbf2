/*
 * Seeds the preference that an earlier start saved after the player agreed, enables the agreement
 * notice in the server config, and launches. The login dialog must show while the notice stays
 * hidden.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityAgreementAcceptedTest {

    @Test
    public void anAcceptedAgreementIsNotNoticedAgainOnTheNextStart() throws Exception {
        // what the previous start saved once the player agreed
        RuntimeEnvironment.getApplication().getSharedPreferences("nof_xml", Context.MODE_PRIVATE).edit()
                .putBoolean("nof_has_read_new_useragreement", true).commit();
        // The notice is enabled here, so only the stored flag can keep it from showing.
        NofPlatformServer.data().getAsJsonObject("config").addProperty("user_agree_tan", "1");

        MainActivity activity = GameRunner.launch();

        assertNotNull(GameRunner.loginDialog(activity));
        assertNull(GameRunner.dialog(activity, "NofUserAgreementNoticeDialog"));
    }
}
