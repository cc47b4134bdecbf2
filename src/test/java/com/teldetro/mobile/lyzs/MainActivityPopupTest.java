package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.teldetro.gamesdk.net.BaseApi;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPopupTest {

    @Test
    public void aNewPlayersActivityPopupOpensItsPage() throws Exception {
        JsonObject config = NofPlatformServer.data().getAsJsonObject("config");
        // Set before launch, so the config fetched at start carries the popup.
        config.addProperty("hd_tc_img", "https://{host}/h5/activity.png");
        config.addProperty("hd_tc_url", "https://{host}/h5/activity.php");
        final MainActivity activity = GameRunner.launch();
        MainActivityLoginTest.logIn(activity, "popplayer1", "secret71");

        final DialogFragment popup = GameRunner.open(activity, "NofPopupsDialog");
        // The visible close icon is the signal the test waits for before tapping, since the dialog
        // may open before its content is ready.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return GameRunner.view(popup, "nof_iv_pop_close").getVisibility() == View.VISIBLE;
            }
        });
        GameRunner.view(popup, "nof_iv_pop_img").performClick();

        // The activity started by the tap is read back from the shadow; its extras carry the
        // page's title and URL.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("活动中心", page.getStringExtra("title"));
        assertEquals(BaseApi.BASE_DOMIN + "/h5/activity.php", page.getStringExtra("url"));
    }
}
