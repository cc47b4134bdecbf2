/*
 * Checks that with NofBaseInfo.strictModel true, a correct SMS login first shows
 * NofVerificationDialog while the login dialog stays up. Tapping the view's characters in order
 * must then dismiss it and let the game load. The character positions come from the view's private
 * textRects, read by reflection, and one ACTION_UP is sent at the center of each.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.verify.NofTapVerificationView;
import com.teldetro.gamesdk.view.verify.NofVerificationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPhoneTapVerifyTest {

    /**
     * Sends a lone ACTION_UP with no DOWN before it, so the view must act on UP events alone; both
     * event times are now and meta state is 0.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void inStrictModeTheTapVerificationComesBeforeTheLogin() throws Exception {
        // Set before launch, so the login flow sees strict mode from the start.
        NofBaseInfo.strictModel = true;
        final MainActivity activity = GameRunner.launch();

        MainActivityPhoneLoginTest.askSmsCode(activity, "13800003333");
        MainActivityPhoneLoginTest.typeSmsCodeAndLogIn(activity, "13800003333");
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof NofVerificationDialog;
            }
        });
        Dialog verify = ShadowDialog.getLatestDialog();
        assertTrue(GameRunner.loginDialog(activity) != null);
        NofTapVerificationView tapView = (NofTapVerificationView) verify.findViewById(
                NofUtils.addRInfo(activity, "id", "nof_tap_verify_view"));
        Field field = NofTapVerificationView.class.getDeclaredField("textRects");
        field.setAccessible(true);
        // Read after the dialog shows, so the rects hold the positions that are drawn; the test
        // taps them in array order.
        RectF[] rects = (RectF[]) field.get(tapView);

        // the four characters tapped in the order asked
        for (RectF r : rects) {
            tap(tapView, r.centerX(), r.centerY());
        }

        // The dialog closing after the last tap shows the sequence was accepted.
        assertFalse(verify.isShowing());
        GameRunner.awaitGame(activity);
        assertNull(GameRunner.loginDialog(activity));
    }
}
