/*
 * Offers an update, launches the game, then stops the server and taps the update dialog's button.
 * It waits for the download-failure toast and checks that nothing else followed. The server must
 * have served no request for the APK. No progress dialog may have shown, no install activity may
 * have started and no notification may have been posted.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityUpdateErrorTest {

    @Test
    public void aDownloadThatFailsReportsTheErrorAndInstallsNothing() throws Exception {
        MainActivityForcedUpdateTest.offerUpdate("3", "lyzs_v4.apk");
        MainActivityForcedUpdateTest.bindDownloadService();
        MainActivity activity = GameRunner.launch();

        // the network is gone when the player taps the update button
        NofPlatformServer.stop();
        GameRunner.view(GameRunner.dialog(activity, "NofUpdateDialog"), "nof_btn_update").performClick();
        // The failure is reported asynchronously; waiting on the toast text avoids a fixed delay.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "可能由于您的网络原因导致下载失败，请重试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The APK path is absent from the served paths because no request reached the server.
        assertFalse(NofPlatformServer.pathsServed().contains("/h5/lyzs_v4.apk"));
        assertFalse(MainActivityForcedUpdateTest.shownDialogs().contains("com.teldetro.gamesdk.update.widget.NofProgressDialog"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // An empty list means no progress or completion notification was left behind.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
