/*
 * Checks that a back key, sent as a down then an up event, opens the exit dialog, and that
 * cancelling it dismisses the dialog. The activity must keep running and the game page must stay
 * loaded.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityExitTest {

    @Test
    public void backAsksBeforeLeavingAndCancelKeepsPlaying() throws Exception {
        MainActivity activity = GameRunner.launch();
        ShadowWebView game = MainActivityLoginTest.logIn(activity, "exitplayer1", "secret21");
        // The URL loaded at login; it must be unchanged after cancelling, so no reload or
        // navigation happened.
        String playing = game.getLastLoadedUrl();

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        GameRunner.view(GameRunner.open(activity, "NofExitDialog"), "nof_btn_cancel").performClick();
        // Runs the work queued by the cancel tap before the dialog lookup.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(GameRunner.dialog(activity, "NofExitDialog"));
        assertFalse(activity.isFinishing());
        assertEquals(playing, game.getLastLoadedUrl());
    }
}
