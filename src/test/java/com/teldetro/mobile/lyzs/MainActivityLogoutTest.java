/*
 * Logs in, then calls logout through the game page's JavaScript interface. The test checks that
 * the login dialog comes back, that the SDK's token and the stored login answer are both cleared,
 * and that the WebView has been blanked.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.connect.NofBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLogoutTest {

    @Test
    public void theGamesLogoutBringsTheLoginDialogBack() throws Exception {
        final MainActivity activity = GameRunner.launch();
        ShadowWebView webView = MainActivityLoginTest.logIn(activity, "player02", "secret02");

        ((MainActivity.WebViewJsInterface) webView.getJavascriptInterface("AndroidCallBack")).logout();
        // The asserts run only once the login dialog has been reached again after the logout.
        GameRunner.open(activity, "NofLoginDialog");

        assertNull(NofSDK.getInstance().getUToken());
        assertNull(NofBaseInfo.loginBean);
        assertEquals("about:blank", webView.getLastLoadedUrl());
    }
}
