/*
 * Launches MainActivity and checks the state start-up leaves. The SDK's base domain must point at
 * the local platform server, and a session id and config must be held. The login dialog must show
 * in portrait, with no retry alert and no logged stats-domain failure. It then destroys the
 * activity and builds a new one in the same process to check the login dialog opens again.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Instrumentation;
import android.content.pm.ActivityInfo;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.BaseApi;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startInitialisesTheSdkAndShowsTheLoginDialog() throws Exception {
        // Set before launch so start-up runs with debug logging on, which the scan of "nof" log
        // lines below relies on.
        NofLogUtils.debug = true;
        MainActivity activity = GameRunner.launch();

        // The expected value uses the server's own port constant.
        assertEquals("https://127.0.0.1:" + NofPlatformServer.PORT, BaseApi.BASE_DOMIN);
        assertNotNull(NofBaseInfo.sessionid);
        assertNotNull(NofBaseInfo.configBean);
        assertNotNull(GameRunner.loginDialog(activity));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // onInitResult(1): the game's retry dialog never showed
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // the stats domain answered: no failure is logged for it
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("nof")) {
            // The log message is passed as the failure text, so a failure names the offending
            // line.
            assertFalse(item.msg, item.msg.startsWith("checkout tj domain fail"));
        }

        // the player backs out and opens the game again in the same process: it initialises again
        new Instrumentation().callActivityOnDestroy(activity);
        // setup() drives the new activity through create, start and resume.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(GameRunner.open(again, "NofLoginDialog"));
    }
}
