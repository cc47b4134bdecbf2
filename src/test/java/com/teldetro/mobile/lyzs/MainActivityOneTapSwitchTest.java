/*
 * Checks that the one-tap auth page, opened for a launch with SIM values "46001" and
 * "13000002222", can hand over to the game's own login dialog and later come back. The switch link
 * is clicked and the page must finish. A pause and resume of the activity must then leave a login
 * dialog. After that, the JavaScript bridge's login() brings the auth page back, and
 * logInOnAuthPage completes it with helper name "UniAuthHelper".
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import cn.jiguang.verifysdk.CtLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityOneTapSwitchTest {

    @Test
    public void chinaUnicomSimSwitchesToTheLoginDialogThenLogsInWithOneTap() throws Exception {
        ActivityController<MainActivity> game = MainActivityOneTapLoginTest.launchWithSim("46001", "13000002222");
        CtLoginActivity page = MainActivityOneTapLoginTest.authPage();

        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, "切换其他登录方式", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view may carry the link text, so the click below can only hit that view.
        assertEquals(1, found.size());
        found.get(0).performClick();
        assertTrue(page.isFinishing());
        game.pause().resume();
        assertNotNull(GameRunner.loginDialog(game.get()));

        // the game asks for the login again: the auth page comes back and logs the player in
        MainActivity.WebViewJsInterface bridge = (MainActivity.WebViewJsInterface)
                GameRunner.webView(game.get()).getJavascriptInterface("AndroidCallBack");
        bridge.login();
        MainActivityOneTapLoginTest.logInOnAuthPage(game.get(), MainActivityOneTapLoginTest.authPage(), "UniAuthHelper",
                "13000002222");
    }
}
