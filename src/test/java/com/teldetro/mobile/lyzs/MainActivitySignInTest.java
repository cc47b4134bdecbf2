/*
 * Opens the sign-in dialog through NofViewControl after a login and checks that its root holds a
 * NofSignInView. It then taps one day cell and checks that the next draw circles that day in the
 * highlight colour. A Canvas subclass records the paint colour of each drawCircle call instead of
 * painting, so the check counts circles rather than inspecting pixels.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofSignInView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivitySignInTest {

    @Test
    public void theSignInDialogShowsThisMonthsCalendar() throws Exception {
        MainActivity activity = GameRunner.launch();
        MainActivityLoginTest.logIn(activity, "signplayer1", "secret91");

        // no screen opens it in the code: opened as NofViewControl offers it
        NofViewControl.getInstance().showSignInView();
        ViewGroup root = (ViewGroup) GameRunner.open(activity, "NofSignInDialog").getView();
        assertTrue(root.getChildAt(0) instanceof NofSignInView);

        // the player taps the first day of the second week: it is circled in the highlight colour
        NofSignInView view = (NofSignInView) root.getChildAt(0);
        final List<Integer> circles = new ArrayList<Integer>();
        // The bitmap only gives the canvas its size; the overridden drawCircle records colours and
        // draws nothing.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circles.add(paint.getColor());
            }
        };
        // This first draw must add no circle, since after both draws the count is exactly 1.
        view.draw(canvas);
        // Each day column is a seventh of the view width.
        int item = view.getWidth() / 7;
        // DOWN followed by UP at the same point makes one tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            // x = item / 2 is the middle of the first column; for example, a 700-pixel-wide view
            // gives item 100 and a tap at (50, 135).
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, item / 2, 60 + item * 3 / 4, 0));
        }
        view.draw(canvas);
        assertEquals(1, circles.size());
        // The recorded colour must equal the translucent ARGB value #99FFEC8B.
        assertEquals(Color.parseColor("#99FFEC8B"), (int) circles.get(0));
    }
}
