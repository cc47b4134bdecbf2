/*
 * Drives MainActivity through the SDK's saved-login store, which is the JSON file
 * logininfo/logininfo.ini under the app's files directory. Two logins append entries to that file.
 * The account logged in with auto login ticked is logged in again on the game's next login call,
 * without the dialog. The login dialog's history popup lists, deletes and picks saved accounts.
 * The file is compared as exact text after each step, so both entry order and formatting matter,
 * and NofSDK's user token shows which account holds the session.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.utils.NofUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivitySavedAccountsTest {

    @Test
    public void loginsAreSavedListedDeletedPickedAndTheAutoLoginAccountLogsInWithoutTheDialog() throws Exception {
        final MainActivity activity = GameRunner.launch();
        // The file is read directly after each step, so the asserts check what the SDK persisted
        // rather than what it displays.
        File saved = new File(activity.getFilesDir(), "logininfo/logininfo.ini");
        final MainActivity.WebViewJsInterface game = (MainActivity.WebViewJsInterface)
                MainActivityLoginTest.logIn(activity, "keeper01", "secret31").getJavascriptInterface("AndroidCallBack");
        // Each saved login is a one-key object of account to password, appended to the array in
        // login order.
        assertEquals("[{\"keeper01\":\"secret31\"}]", read(saved));

        // the second account logs in with auto login ticked
        game.logout();
        GameRunner.open(activity, "NofLoginDialog");
        ((CheckBox) GameRunner.view(GameRunner.loginDialog(activity), "nof_cb_auto_login")).setChecked(true);
        MainActivityLoginTest.logIn(activity, "keeper02", "secret32");
        assertEquals("[{\"keeper01\":\"secret31\"},{\"keeper02\":\"secret32\"}]", read(saved));

        // the game's next login request finds it saved and logs it in again without the login dialog
        final String firstSession = NofSDK.getInstance().getUToken().getToken();
        game.login();
        // login() completes asynchronously; idling until the token changes waits for the new
        // session instead of a fixed time.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return NofSDK.getInstance().getUToken() != null && !firstSession.equals(NofSDK.getInstance().getUToken().getToken());
            }
        });
        assertEquals("keeper02", NofSDK.getInstance().getUToken().getUsername());
        // A null dialog shows that the repeated login went through without asking the player.
        assertNull(GameRunner.loginDialog(activity));

        // after a switch, the history popup lists both (last first); one is deleted, the other picked
        game.logout();
        GameRunner.open(activity, "NofLoginDialog");
        DialogFragment login = GameRunner.loginDialog(activity);
        // Both fields are emptied first, so the later pick can be seen filling them.
        GameRunner.type(login, "nof_et_account", "");
        GameRunner.type(login, "nof_et_password", "");
        // This button opens the history popup, taken below as the application's latest popup
        // window.
        GameRunner.view(login, "nof_iv_action1").performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(NofUtils.addRInfo(activity, "id", "listView"));
        // Idling the main looper lets the list create its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        // Rows are newest first: keeper02, saved second, is row 0.
        assertEquals("keeper02", accountOf(list, 0));
        assertEquals("keeper01", accountOf(list, 1));
        // Deleting row 1 (keeper01) removes it from the list and rewrites the file with the
        // remaining entry.
        list.getChildAt(1).findViewById(NofUtils.addRInfo(activity, "id", "nof_iv_history_del")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("[{\"keeper02\":\"secret32\"}]", read(saved));
        // Clicking the remaining row copies its account and password into the dialog's two fields.
        list.getChildAt(0).performClick();
        assertEquals("keeper02", ((TextView) GameRunner.view(login, "nof_et_account")).getText().toString());
        assertEquals("secret32", ((TextView) GameRunner.view(login, "nof_et_password")).getText().toString());
    }

    /**
     * Reads the account shown in one row by resolving nof_tv_history_account through
     * NofUtils.addRInfo; the row must already be laid out, or getChildAt returns null.
     */
    private static String accountOf(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(NofUtils.addRInfo(list.getContext(), "id", "nof_tv_history_account")))
                .getText().toString();
    }

    /**
     * Reads the whole file as UTF-8, so it can be compared with the expected JSON text.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
