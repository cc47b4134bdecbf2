/*
 * Checks the play-time limit. After login, limited_play_minutes is set to 0 on the server, and the
 * timer task that login scheduled is run directly. NofGameDurationDialog must then open with its
 * notice, and NofGameDurationUtil must clear its timerTask.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofGameDurationUtil;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPlayTimeTest {

    @Test
    public void aPlayerWithoutRealNameIsToldToRestWhenTheServerSaysSo() throws Exception {
        MainActivity activity = GameRunner.launch();
        MainActivityLoginTest.logIn(activity, "timeplayer1", "secret81");
        // Set after login, so only the next timed query sees the zero limit, not the login itself.
        NofPlatformServer.data().addProperty("limited_play_minutes", 0);

        // the five-minute tick of the java.util.Timer that login started (its clock is not the looper's)
        Field task = NofGameDurationUtil.class.getDeclaredField("timerTask");
        task.setAccessible(true);
        ((TimerTask) task.get(NofGameDurationUtil.getInstance())).run();

        DialogFragment rest = GameRunner.open(activity, "NofGameDurationDialog");
        assertTrue(((TextView) GameRunner.view(rest, "nof_tv_game_notice")).getText().toString().contains("游戏时长已达上限"));
        assertNull(task.get(NofGameDurationUtil.getInstance())); // it asks no more
    }
}
