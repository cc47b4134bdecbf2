/*
 * Provides helpers for one-tap login through the carrier auth page and checks it end to end.
 * launchWithSim sets the SIM's operator and number, turns one-tap login on in the server config,
 * starts NofPlatformServer and builds MainActivity. authPage waits for the intent the SDK starts
 * and builds that CtLoginActivity. logInOnAuthPage taps login, reads the carrier token from the
 * log, ties it to the number on the server, and waits for the game. Callers use the helpers in
 * that order.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

import cn.jiguang.verifysdk.CtLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityOneTapLoginTest {

    /** Puts in a SIM of this operator and number, turns one-tap login on, and starts the game. */
    static ActivityController<MainActivity> launchWithSim(String simOperator, String number) throws Exception {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The operator and number are set on the shadow TelephonyManager before the activity is
        // built, so the one-tap attempt sees them from the start.
        shadowOf(telephony).setSimOperator(simOperator);
        shadowOf(telephony).setLine1Number(number);
        // The config change and the server start both come before the activity is built, so the
        // first config read already has one-tap login on.
        NofPlatformServer.data().getAsJsonObject("config").addProperty("jgVur", "1");
        NofPlatformServer.start();
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The auth page the SDK opened, built as Android would. */
    static CtLoginActivity authPage() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued, so getNextStartedActivity below can still take
                // it.
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The SDK must have started the carrier's auth page and no other activity.
        assertEquals(CtLoginActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities without running them, so the page is built here
        // from the captured intent.
        return Robolectric.buildActivity(CtLoginActivity.class, intent).setup().get();
    }

    /** On the auth page shown with the masked number, taps the login button; the carrier's token stands for the number. */
    static ShadowWebView logInOnAuthPage(MainActivity activity, CtLoginActivity page, String carrierTag, String number)
            throws Exception {
        // Example: 13300001111 gives 133 + **** + 1111, that is 133****1111, which view 1005 must
        // show.
        assertEquals(number.substring(0, 3) + "****" + number.substring(7),
                ((TextView) page.findViewById(1005)).getText().toString());
        page.findViewById(1007).performClick();
        // the carrier has issued the login token (its answer comes on the next loop): tie it to the number
        String token = null;
        // The last log line under the carrier tag that starts with "token " wins, and its second
        // space-separated word is the token; if no such line is logged, token stays null.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(carrierTag)) {
            if (item.msg.startsWith("token ")) {
                token = item.msg.split(" ")[1];
            }
        }
        // Ties the token to this number, so the login that follows comes back as this number,
        // which the uname assert below checks.
        NofPlatformServer.registerOneTapToken(token, number);

        final ShadowWebView webView = GameRunner.webView(activity);
        // The wait ends once the game URL, which contains login_skip.php, has been loaded.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return webView.getLastLoadedUrl() != null && webView.getLastLoadedUrl().contains("login_skip.php");
            }
        });
        // The auth page must be finishing, and the game URL must carry the full number as uname.
        assertTrue(page.isFinishing());
        assertTrue(webView.getLastLoadedUrl(), webView.getLastLoadedUrl().contains("&uname=" + number + "&"));
        assertTrue(NofSDK.getInstance().getUToken().isSuc());
        assertNull(GameRunner.loginDialog(activity));
        return webView;
    }

    @Test
    public void chinaTelecomSimLogsInWithOneTap() throws Exception {
        MainActivity activity = launchWithSim("46003", "13300001111").get();
        logInOnAuthPage(activity, authPage(), "CtAuth", "13300001111");
    }
}
