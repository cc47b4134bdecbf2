/*
 * Checks that the SDK param EXTRA_FLOAT_POPUP decides which float button and person view appear.
 * For each of two skins, the popup shown after login must be that skin's float class. Clicking it
 * must open the matching person view. Opening the account dialog from that view and backing out
 * must leave the view hidden. The param is written by reflection into the private JSONObject of
 * NofSDK.SDKParams before login.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.extra.mh.MHFloatPopup;
import com.teldetro.gamesdk.extra.mh.MHPersonPopView;
import com.teldetro.gamesdk.extra.wx.WXFloatPopup;
import com.teldetro.gamesdk.extra.wx.WXPersonPopView;
import com.teldetro.gamesdk.utils.NofUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivitySkinFloatPopupTest {

    /** Logs in with the SDK param EXTRA_FLOAT_POPUP naming a skin; its float button opens its person view, then the account dialog. */
    private static ShadowWebView logInWithSkin(MainActivity activity, Class<?> floatPopup, Class<?> personView, String account) throws Exception {
        // The field is private, so reflection reaches the JSONObject that holds the SDK params.
        Field params = NofSDK.SDKParams.class.getDeclaredField("params");
        params.setAccessible(true);
        ((JSONObject) params.get(NofSDK.getInstance().getSDKParams())).put("EXTRA_FLOAT_POPUP", floatPopup.getName());
        ShadowWebView game = MainActivityLoginTest.logIn(activity, account, "secret01");

        // The application's latest popup window is the float button shown after login.
        PopupWindow floatButton = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(floatPopup.isInstance(floatButton));
        assertTrue(floatButton.isShowing());
        // Clicking the float button's content view opens the person popup, which becomes the
        // latest popup.
        floatButton.getContentView().performClick();
        PopupWindow personal = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(personView.isInstance(personal));
        assertTrue(personal.isShowing());
        personal.getContentView().findViewById(NofUtils.addRInfo(activity, "id", "nof_btn_personal_account")).performClick();
        // After the account dialog is opened and backed out of, the person view must no longer be
        // showing.
        GameRunner.open(activity, "NofAccountDialog").getDialog().onBackPressed();
        assertFalse(personal.isShowing());
        // Returns the game's WebView shadow so the caller can reach its JavaScript bridge.
        return game;
    }

    @Test
    public void eachSkinsFloatButtonOpensItsPersonView() throws Exception {
        MainActivity activity = GameRunner.launch();
        ShadowWebView game = logInWithSkin(activity, MHFloatPopup.class, MHPersonPopView.class, "mhskin01");

        ((MainActivity.WebViewJsInterface) game.getJavascriptInterface("AndroidCallBack")).logout();
        GameRunner.open(activity, "NofLoginDialog");
        logInWithSkin(activity, WXFloatPopup.class, WXPersonPopView.class, "wxskin01");
    }
}
