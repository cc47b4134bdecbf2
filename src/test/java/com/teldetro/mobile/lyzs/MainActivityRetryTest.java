/*
 * Checks recovery from a failed init. The activity is built before NofPlatformServer is started,
 * so init fails: an AlertDialog with the retry message appears and no login dialog exists. Once
 * the server is started, clicking the dialog's neutral button must lead to NofLoginDialog.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityRetryTest {

    @Test
    public void failedInitShowsTheRetryDialogAndItsRetryReachesTheLoginDialog() throws Exception {
        // the platform server is not up: the init fails
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络不给力哦！点\"确定\"重试。", shadowOf(retry).getMessage().toString());
        assertNull(GameRunner.loginDialog(activity));

        // The server must be up before the click, because the retry runs init again against it.
        NofPlatformServer.start();
        // The retry action is bound to the neutral button, so that is the one clicked.
        retry.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        GameRunner.open(activity, "NofLoginDialog");
        assertNotNull(GameRunner.loginDialog(activity));
    }
}
