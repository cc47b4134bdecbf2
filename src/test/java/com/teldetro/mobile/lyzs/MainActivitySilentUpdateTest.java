/*
 * Checks the silent update path. An update is offered with the value "1" and the download service
 * is bound, both through MainActivityForcedUpdateTest helpers before launch. The game's process is
 * then reported as cached, meaning in the background. The APK is then fetched with no update
 * dialog, no progress dialog and no started activity, and the download ends in a notification.
 * That notification's tap intent installs the downloaded file, which must match the server's bytes
 * exactly.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivitySilentUpdateTest {

    @Test
    public void silentUpdateDownloadsWithoutADialogAndNotifiesWhenTheGameIsInTheBackground() throws Exception {
        MainActivityForcedUpdateTest.offerUpdate("1", "lyzs_v3.apk");
        MainActivityForcedUpdateTest.bindDownloadService();
        // the player has left the game: the system reports its process in the background
        Context app = RuntimeEnvironment.getApplication();
        // The package name ties this process entry to the app; its importance is what marks it as
        // in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // The process list is set before launch, so the update sees the game in the background
        // from the start.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        final MainActivity activity = GameRunner.launch();

        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The wait ends only when the server has served the APK and the first notification reads
        // the download-complete text; the emptiness check comes first so get(0) never runs on an
        // empty list.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return NofPlatformServer.pathsServed().contains("/h5/lyzs_v3.apk") && !shadowOf(notifications).getAllNotifications().isEmpty()
                        && "下载完成，点击安装".equals(shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
            }
        });
        // None of the three checks sees any prompt: no update dialog, no progress dialog and no
        // started activity.
        assertNull(GameRunner.dialog(activity, "NofUpdateDialog"));
        assertFalse(MainActivityForcedUpdateTest.shownDialogs().contains("com.teldetro.gamesdk.update.widget.NofProgressDialog"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the notification's tap installs the downloaded file
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(com.teldetro.gamesdk.R.drawable.nof_avatar, done.getSmallIcon().getResId());
        // The notification's PendingIntent must be immutable.
        assertTrue(shadowOf(done.contentIntent).isImmutable());
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        String path = install.getData().getPath();
        // Stripping the /external_files/ prefix maps the intent's path onto
        // getExternalFilesDir(null); for example, /external_files/x.apk becomes x.apk in that
        // directory.
        File apk = new File(activity.getExternalFilesDir(null), path.substring("/external_files/".length()));
        // A byte-for-byte match proves the whole file was saved intact.
        assertArrayEquals(NofPlatformServer.updateFile(), Files.readAllBytes(apk.toPath()));
    }
}
