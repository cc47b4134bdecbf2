/*
 * Checks a forced update offered in the platform server's config. The update dialog must appear at
 * launch and not be cancelable. Tapping update shows a progress dialog, and the first install
 * passes through the unknown-sources settings page. The installer then gets the downloaded APK
 * through the app's file provider. offerUpdate and bindDownloadService run before launch: the
 * config must already carry game_version, and bindService gets the binder registered here. The
 * last check compares the file on disk byte for byte with the server's update file.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldetro.gamesdk.update.service.NofDownloadService;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityForcedUpdateTest {

    /** Lets bindService reach the manifest's NofDownloadService, as the system would. */
    static void bindDownloadService() {
        // A real service instance is built and its onBind binder registered for that component,
        // which Robolectric then hands to bindService calls.
        NofDownloadService service = Robolectric.buildService(NofDownloadService.class).create().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.setComponentNameAndServiceForBindService(new ComponentName(RuntimeEnvironment.getApplication(), NofDownloadService.class), service.onBind(null));
    }

    /** Adds the config's game_version: the update the platform server offers. */
    static void offerUpdate(String updateType, String file) {
        JsonObject version = new JsonObject();
        version.addProperty("update_type", updateType);
        version.addProperty("download_type", "0");
        version.addProperty("update_tip", "新版本修复了已知问题，请更新。");
        version.addProperty("download_url", "https://{host}/h5/" + file);
        // Written into the config object of the server's data, which is where the SDK's config
        // answer comes from.
        NofPlatformServer.data().getAsJsonObject("config").add("game_version", version);
    }

    /**
     * Class names of every dialog Robolectric recorded as shown, used to find the SDK's progress
     * dialog.
     */
    static List<String> shownDialogs() {
        List<String> names = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            names.add(dialog.getClass().getName());
        }
        return names;
    }

    @Test
    public void forcedUpdateDownloadsTheFileAndInstallsIt() throws Exception {
        offerUpdate("3", "lyzs_v2.apk");
        bindDownloadService();
        final MainActivity activity = GameRunner.launch();

        DialogFragment update = GameRunner.dialog(activity, "NofUpdateDialog");
        assertNotNull(update);
        assertFalse(update.isCancelable());
        assertEquals("新版本修复了已知问题，请更新。", ((TextView) GameRunner.view(update, "nof_tv_update_tip")).getText().toString());
        GameRunner.view(update, "nof_btn_update").performClick();

        // first install from this source: the settings page that allows it, then the installer
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Peek rather than take, so the settings intent is still there for
                // getNextStartedActivity below.
                return app.peekNextStartedActivity() != null;
            }
        });
        assertTrue(shownDialogs().contains("com.teldetro.gamesdk.update.widget.NofProgressDialog"));
        Intent settings = app.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Installs are allowed before the result comes back, so the SDK finds permission on return
        // and starts the installer.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // the settings page answers RESULT_CANCELED on its way back, allowed or not
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);

        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The authority is the package name followed by nofFileProvider.
        assertEquals("com.teldetro.mobile.lyzs.nofFileProvider", install.getData().getAuthority());
        // nof_file_paths: external_files is getExternalFilesDir's root
        String path = install.getData().getPath();
        assertTrue(path, path.startsWith("/external_files/Download/") && path.endsWith("/lyzs_v2.apk"));
        // Dropping the /external_files/ prefix rebuilds the file's place under
        // getExternalFilesDir(null).
        File apk = new File(activity.getExternalFilesDir(null), path.substring("/external_files/".length()));
        assertArrayEquals(NofPlatformServer.updateFile(), Files.readAllBytes(apk.toPath()));
    }
}
