/*
 * Logs into the game and switches the SDK config to the changeSDK skin. It opens the personal
 * pop-up from the float button, and from there the account dialog. For an account with nothing
 * bound, the dialog offers binding and verification. Each of those buttons must open its own
 * dialog, which is then closed with back. The appeal button starts the common web page. Switching
 * account returns to the login dialog and clears the user token.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofPersonPopView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityAccountTest {

    /**
     * The ids passed here must refer to Button views, or the cast fails.
     */
    private static String text(DialogFragment dialog, String id) {
        return ((Button) GameRunner.view(dialog, id)).getText().toString();
    }

    /** Taps a button of the account dialog, checks the screen it opens, and goes back. */
    private static void opens(MainActivity activity, DialogFragment account, String button, String screen) throws Exception {
        // After the click, the screen's dialog is awaited by its tag and then closed with back,
        // leaving the account dialog on top for the next button.
        GameRunner.view(account, button).performClick();
        GameRunner.open(activity, screen);
        GameRunner.dialog(activity, screen).getDialog().onBackPressed();
    }

    @Test
    public void theAccountDialogShowsTheBindStateOpensItsScreensAndSwitchesAccount() throws Exception {
        final MainActivity activity = GameRunner.launch();
        MainActivityLoginTest.logIn(activity, "account01", "secret01");
        // the SDK config's other skin (changeSDK): the personal centre is a pop-up beside the float button
        Field params = NofSDK.SDKParams.class.getDeclaredField("params");
        params.setAccessible(true);
        ((JSONObject) params.get(NofSDK.getInstance().getSDKParams())).put("changeSDK", true);

        // The latest popup is the float button shown after login; clicking its content opens the
        // personal pop-up.
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().performClick();
        PopupWindow personal = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(personal instanceof NofPersonPopView);
        assertTrue(personal.isShowing());
        personal.getContentView().findViewById(NofUtils.addRInfo(activity, "id", "nof_btn_personal_account")).performClick();
        GameRunner.open(activity, "NofAccountDialog");
        DialogFragment account = GameRunner.dialog(activity, "NofAccountDialog");

        // These are the texts for an account with phone, email and identity all still unbound.
        assertEquals("立即绑定", text(account, "nof_btn_account_bind_phone"));
        assertEquals("立即绑定", text(account, "nof_btn_account_bind_email"));
        assertEquals("立即认证", text(account, "nof_btn_account_fcm"));
        opens(activity, account, "nof_btn_account_bind_phone", "NofBindPhoneDialog");
        opens(activity, account, "nof_btn_account_bind_email", "NofBindEmailDialog");
        opens(activity, account, "nof_btn_account_fcm", "NofBindIDCardDialog");
        // without a phone, changing the password first guides to binding one
        opens(activity, account, "nof_btn_account_modify_pass", "NofGuideDialog");
        GameRunner.view(account, "nof_btn_account_appeal").performClick();
        // The appeal page is an activity, not a dialog, so it is read from the started intents.
        Intent appeal = shadowOf(activity).getNextStartedActivity();
        assertEquals(NofCommonWebActivity.class.getName(), appeal.getComponent().getClassName());
        assertTrue(appeal.getStringExtra("url").endsWith("/h5/appeal.php"));

        // The switch row must be visible before its button is pressed.
        assertEquals(View.VISIBLE, GameRunner.view(account, "nof_ll_switch").getVisibility());
        GameRunner.view(account, "nof_btn_account_switch").performClick();
        GameRunner.open(activity, "NofLoginDialog");
        // Switching closes the account dialog and leaves no user token.
        assertNull(GameRunner.dialog(activity, "NofAccountDialog"));
        assertNull(NofSDK.getInstance().getUToken());
    }
}
