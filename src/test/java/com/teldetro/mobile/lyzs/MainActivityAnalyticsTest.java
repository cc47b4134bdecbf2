package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.plugin.NofPush;
import com.teldetro.gamesdk.connect.NofBaseInfo;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.core.ViewBinder;
import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityAnalyticsTest {

    @Test
    public void startAndLoginReachAnalyticsPushAndTheViewTraversal() throws Exception {
        MainActivity activity = GameRunner.launch();
        // the traversal scheduled when the login dialog resumed runs its dialog pass after 300 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        MainActivityLoginTest.logIn(activity, "player13", "secret13");

        // containsAll, not equals: other calls may be recorded as well, and their order is not
        // checked.
        assertTrue(JAnalyticsInterface.calls.containsAll(Arrays.asList("onPageStart com.teldetro.mobile.lyzs.MainActivity",
                "onEvent jyw_activate", "onEvent jyw_click_login_account", "onEvent login account true")));
        // The push alias is the logged-in user's id, so this check holds only after logIn.
        assertEquals(NofSDK.getInstance().getUToken().getUserID(), JPushInterface.alias);
        // the push plug-in the SDK loaded sets and removes the game's tags
        Field plugin = NofPush.class.getDeclaredField("pushPlugin");
        // getDeclaredField reaches the field whatever its access, and setAccessible lets get read
        // it.
        plugin.setAccessible(true);
        // Two classes are named NofPush. The full name picks the game.sdk one that the plugin's
        // field holds.
        com.teldetro.game.sdk.NofPush push = (com.teldetro.game.sdk.NofPush) plugin.get(NofPush.getInstance());
        push.addTags("vip3", "s7");
        // Adding both tags and then removing one must leave just vip3, so removals reach
        // JPushInterface too.
        push.removeTags("s7");
        assertEquals(Collections.singleton("vip3"), JPushInterface.tags);
        // the login dialog's login button and account field, by their page paths
        String dialog = "/com.teldetro.mobile.lyzs.MainActivity/DecorView/FrameLayout/FrameLayout/LinearLayout";
        assertTrue(ViewBinder.paths.contains(dialog + "/Button"));
        assertTrue(ViewBinder.paths.contains(dialog + "/LinearLayout/EditText"));
        // the MSA stand-in answers as a device without OAID support
        assertEquals("", NofBaseInfo.oaid);
    }
}
