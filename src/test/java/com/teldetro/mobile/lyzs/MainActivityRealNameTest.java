/*
 * Checks the mandatory real-name step. With fcm_tan "2", login opens a NofBindIDCardDialog that
 * cannot be cancelled and hides its close control. The ID types come from the server once
 * NofBaseInfo.fcmBean is set; the second of three is picked, and a name and number are submitted.
 * The activity is paused, state-saved and stopped before the server's success toast arrives. After
 * restart and resume the dialog must be gone, and a logout and fresh login must not ask again.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityRealNameTest {

    @Test
    public void aPlayerWithoutRealNameMustGiveItAfterLogin() throws Exception {
        // the config asks for the real name after login, not cancellable
        NofPlatformServer.data().getAsJsonObject("config").addProperty("fcm_tan", "2");
        // The server is started by hand after the config change and before the activity is built,
        // so the first fetch already sees fcm_tan.
        NofPlatformServer.start();
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = game.get();
        GameRunner.open(activity, "NofLoginDialog");
        MainActivityLoginTest.logIn(activity, "realer01", "secret01");
        GameRunner.open(activity, "NofBindIDCardDialog");
        final DialogFragment realName = GameRunner.dialog(activity, "NofBindIDCardDialog");
        assertFalse(realName.isCancelable());
        assertEquals(View.INVISIBLE, GameRunner.view(realName, "nof_tv_titlebar_close").getVisibility());

        // the ID types come from the server
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The arrow is tapped only after fcmBean is set, since the list checked below must
                // hold the server's three types.
                return NofBaseInfo.fcmBean != null;
            }
        });
        GameRunner.view(realName, "nof_iv_arrow_down").performClick();
        // The type list sits in the latest popup window and is found by resource id "listView"
        // through NofUtils.addRInfo.
        ListView types = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(NofUtils.addRInfo(activity, "id", "listView"));
        assertEquals(3, types.getAdapter().getCount());
        // Position 1 with id 1 picks the second of the three entries; a null view is accepted by
        // performItemClick.
        types.performItemClick(null, 1, 1);
        TextView type = (TextView) GameRunner.view(realName, "nof_tv_bind_idcard_type");
        assertEquals("港澳居民来往内地通行证", type.getText().toString());

        GameRunner.type(realName, "nof_et_bind_idcard_name", "李四");
        GameRunner.type(realName, "nof_et_bind_idcard_num", "H1234567801");
        GameRunner.view(realName, "nof_btn_bind_idcard_submit").performClick();
        // the player leaves the game before the server answers, and comes back
        game.pause().saveInstanceState(new Bundle()).stop();
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "证件绑定成功!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The idle after resume runs work posted for the restarted activity before the dialog is
        // checked.
        game.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(GameRunner.dialog(activity, "NofBindIDCardDialog"));

        // the server keeps it: the next login asks no more
        ((MainActivity.WebViewJsInterface) GameRunner.webView(activity).getJavascriptInterface("AndroidCallBack")).logout();
        // The same account signs in again; the server now holds the real name, so no bind dialog
        // may open.
        MainActivityLoginTest.logInOnAccountTab(activity, "realer01", "secret01");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(GameRunner.dialog(activity, "NofBindIDCardDialog"));
    }
}
