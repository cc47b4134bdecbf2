/*
 * Logs a player in, opens the announcement list from the personal centre's notice button, and
 * checks that tapping the second announcement starts a page with its title and notice URL. It also
 * checks that the platform server then records notice 2 as read for that player. The list fills
 * asynchronously, so the test polls the main looper until two rows exist before reading them. It
 * polls again for the server's read record, which also arrives asynchronously.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetro.gamesdk.net.BaseApi;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityAnnouncementTest {

    @Test
    public void anAnnouncementOpensItsPageAndIsMarkedRead() throws Exception {
        MainActivity activity = GameRunner.launch();
        MainActivityLoginTest.logIn(activity, "noticeplayer1", "secret41");
        GameRunner.tapFloatButton();
        GameRunner.view(GameRunner.open(activity, "NofPersonalDialog"), "nof_btn_personal_notice").performClick();

        final ListView list = (ListView) GameRunner.view(GameRunner.open(activity, "NofAnnouncementDialog"), "nof_lv_announcement");
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The row read below is at index 1, so the wait needs exactly two children before
                // any of them is read.
                return list.getChildCount() == 2;
            }
        });
        TextView title = (TextView) list.getChildAt(1).findViewById(NofUtils.addRInfo(activity, "id", "nof_tv_announcement_title"));
        assertEquals("防沉迷系统说明", title.getText().toString());
        // Position 1 and id 1 pick the second row, the notice whose id 2 appears in the URL
        // asserted next.
        list.performItemClick(list.getChildAt(1), 1, 1);

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("防沉迷系统说明", page.getStringExtra("title"));
        assertEquals(BaseApi.BASE_DOMIN + "/h5/notice.php?id=2", page.getStringExtra("url"));
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !NofPlatformServer.readNotices("noticeplayer1").isEmpty();
            }
        });
        assertEquals(Collections.singleton("2"), NofPlatformServer.readNotices("noticeplayer1"));
    }
}
