/*
 * Exercises the floating button shown after login: dragging it, its half-hidden idle state,
 * opening the personal centre and switching account. touch dispatches synthetic MotionEvents to
 * the popup's root view. Main-looper time is advanced so the button's delayed moves run.
 * openAccount is shared with other tests as the way to reach the account dialog through the float
 * button and the personal centre.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofBaseFloatPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityFloatButtonTest {

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // at the given point of the screen, inside the button
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        event.setLocation(10, 10);
        view.dispatchTouchEvent(event);
    }

    /** Taps the float button, then the personal centre's account button: the account dialog. */
    static DialogFragment openAccount(MainActivity activity) throws Exception {
        // The latest popup is taken as the float button, so nothing else may have shown a popup
        // since login.
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().performClick();
        GameRunner.open(activity, "NofPersonalDialog");
        GameRunner.view(GameRunner.dialog(activity, "NofPersonalDialog"), "nof_btn_personal_account").performClick();
        return GameRunner.open(activity, "NofAccountDialog");
    }

    @Test
    public void theFloatButtonMovesHidesHalfAndOpensThePersonalCentre() throws Exception {
        final MainActivity activity = GameRunner.launch();
        MainActivityLoginTest.logIn(activity, "floater01", "secret01");

        PopupWindow floatButton = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(floatButton instanceof NofBaseFloatPopup);
        assertTrue(floatButton.isShowing());

        // dragged to the right half, it stands by the right edge
        View window = floatButton.getContentView().getRootView();
        // Display width in pixels: the drag ends 40 px from the right edge, well inside the right
        // half.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        touch(window, MotionEvent.ACTION_DOWN, 30, 200);
        touch(window, MotionEvent.ACTION_MOVE, width - 40, 120);
        touch(window, MotionEvent.ACTION_UP, width - 40, 120);
        // 500 ms of looper time lets the move to the edge finish before the window position is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The expected x is worked out from the width and dp2px, not fixed, so the check holds for
        // any display size and density.
        assertEquals(width - NofUtils.dp2px(60), ((WindowManager.LayoutParams) window.getLayoutParams()).x);

        // idle, it hides half: a tap brings it back, the next opens the personal centre
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        floatButton.getContentView().performClick();
        // Runs the restoring tap's queued work; no personal centre may open from it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(GameRunner.dialog(activity, "NofPersonalDialog"));
        // Thread.sleep passes real time, not looper time, between the tap that restores the button
        // and the one that opens the centre.
        Thread.sleep(300);
        floatButton.getContentView().performClick();
        GameRunner.open(activity, "NofPersonalDialog");
        DialogFragment personal = GameRunner.dialog(activity, "NofPersonalDialog");
        assertEquals("floater01", ((TextView) GameRunner.view(personal, "nof_tv_personal_account")).getText().toString());

        GameRunner.view(personal, "nof_btn_personal_account").performClick();
        GameRunner.open(activity, "NofAccountDialog");
        // Backs out of the account dialog, leaving the personal centre open for the switch-account
        // tap.
        GameRunner.dialog(activity, "NofAccountDialog").getDialog().onBackPressed();

        // switching account logs out: the float button goes, the login dialog comes back
        GameRunner.view(personal, "nof_tv_personal_switch_account").performClick();
        GameRunner.open(activity, "NofLoginDialog");
        assertFalse(floatButton.isShowing());
        assertNull(GameRunner.dialog(activity, "NofPersonalDialog"));
        // A null user token confirms the logout.
        assertNull(NofSDK.getInstance().getUToken());
    }
}
