/*
 * Follows the login notice popup and the play-time limit through repeated logins with one account.
 * After a normal login, the popup changes to the welcome text and then goes away. Switching
 * account from the popup while it still shows the logging-in text clears the token and reopens the
 * login dialog. The test does this twice: before the token is set, and after the login answer is
 * stored but before the token check answers, in which case that late answer must not log the
 * player in. runTasksUntil steps the main looper task by task so these in-between states can be
 * caught. Finally, a zero-minute quota makes login end on a notice naming tomorrow's date.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.http.NofHttpClient;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLoginNoticeTest {

    @Test
    public void loginPopupsSwitchAccountAndThePlayTimeNotice() throws Exception {
        final MainActivity activity = GameRunner.launch();
        MainActivityLoginTest.logIn(activity, "notice01", "secret61");
        // logging in, then welcome, then the popup goes
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "亲爱的notice01，欢迎回来！".equals(popupText(activity));
            }
        });
        // By the welcome stage the popup's switch-account button is hidden.
        assertEquals(View.GONE, popupView(activity, "nof_btn_switch_account").getVisibility());
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return popupText(activity) == null;
            }
        });

        // switch account while the popup still says logging in: back to the login dialog, nobody logged in
        ((MainActivity.WebViewJsInterface) GameRunner.webView(activity).getJavascriptInterface("AndroidCallBack")).logout();
        GameRunner.open(activity, "NofLoginDialog");
        DialogFragment login = GameRunner.loginDialog(activity);
        // Nothing is typed here; the popup text below shows the dialog still logs in as notice01.
        GameRunner.view(login, "nof_btn_login_phone").performClick();
        // Stepping one task at a time stops right after the token is set, before the welcome is
        // posted, so the popup still shows the logging-in text.
        runTasksUntil(new Callable<Boolean>() {
            public Boolean call() {
                return NofSDK.getInstance().getUToken() != null;
            }
        });
        assertEquals("亲爱的notice01，游戏登录中请稍等...", popupText(activity));
        popupView(activity, "nof_btn_switch_account").performClick();
        GameRunner.open(activity, "NofLoginDialog");
        // Tapping switch account while logging in leaves no token behind.
        assertNull(NofSDK.getInstance().getUToken());

        // switch account once the login answer is handled but before the token check's answer: that answer is dropped
        GameRunner.view(GameRunner.loginDialog(activity), "nof_btn_login_phone").performClick();
        // This time the loop stops as soon as the login answer is stored, before the token check
        // has answered.
        runTasksUntil(new Callable<Boolean>() {
            public Boolean call() {
                return NofBaseInfo.loginBean != null;
            }
        });
        assertEquals("亲爱的notice01，游戏登录中请稍等...", popupText(activity));
        popupView(activity, "nof_btn_switch_account").performClick();
        // NofHttpClient's private okHttpClient is read by reflection so the test can wait on its
        // dispatcher until the in-flight token check has finished.
        Field client = NofHttpClient.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        final Dispatcher calls = ((OkHttpClient) client.get(NofHttpClient.getInstance())).dispatcher();
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return calls.runningCallsCount() == 0;
            }
        });
        // Idling the main looper runs anything the finished call posted, so the asserts see its
        // effect: still no token and a blank page.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(NofSDK.getInstance().getUToken());
        assertEquals("about:blank", GameRunner.webView(activity).getLastLoadedUrl());
        // and the player can log in again
        MainActivityLoginTest.logInOnAccountTab(activity, "notice01", "secret61");
        assertEquals("notice01", NofSDK.getInstance().getUToken().getUsername());
        ((MainActivity.WebViewJsInterface) GameRunner.webView(activity).getJavascriptInterface("AndroidCallBack")).logout();

        // the day's play time is used up: the notice names the day play is allowed again
        NofPlatformServer.data().addProperty("limited_play_minutes", 0);
        login = GameRunner.open(activity, "NofLoginDialog");
        ((RadioButton) GameRunner.view(login, "nof_rb_login_account")).setChecked(true);
        GameRunner.type(login, "nof_et_account", "notice01");
        GameRunner.type(login, "nof_et_password", "secret61");
        GameRunner.view(login, "nof_btn_login_phone").performClick();
        GameRunner.open(activity, "NofGameDurationDialog");
        // Calendar.add rolls over month and year ends, so a run on the last day of a month expects
        // the first day of the next.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals("根据国家防沉迷规定，未成年人仅可在" + new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime())
                        + "登录游戏，请合理安排游戏时间。",
                ((TextView) GameRunner.view(GameRunner.dialog(activity, "NofGameDurationDialog"), "nof_tv_game_notice")).getText().toString());
        assertNull(NofSDK.getInstance().getUToken());
    }

    /** Runs the main looper's tasks one at a time, so that the welcome the popup's timer posts two seconds on is not run with them. */
    private static void runTasksUntil(Callable<Boolean> done) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Gives up after 2000 rounds, so a condition that never becomes true ends the loop instead
        // of hanging; idle rounds sleep 10 ms each, capping the sleeping at about 20 seconds.
        for (int i = 0; !done.call() && i < 2000; i++) {
            // When nothing is queued, the loop sleeps so network threads can post their results;
            // otherwise it runs exactly one task, so the condition is checked between tasks.
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
    }

    /** The view in the activity's windows (the login notice popup's while it shows), or null. */
    private static View popupView(Activity activity, String id) {
        // Searches every root view held by the shadow window manager, so views in the popup's
        // window are found as well as the activity's own.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            View view = root.findViewById(NofUtils.addRInfo(activity, "id", id));
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Null once the popup is gone, which the waits above use to tell that the popup has closed.
     */
    private static String popupText(Activity activity) {
        View notice = popupView(activity, "nof_tv_login_notice");
        return notice == null ? null : ((TextView) notice).getText().toString();
    }
}
