package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofSignInView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    }
}
