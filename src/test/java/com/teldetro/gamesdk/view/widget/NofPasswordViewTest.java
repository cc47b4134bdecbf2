/*
 * Turns SDK debug logging on, sets a password in NofPasswordView, and checks that no "nof" log
 * line contains it.
 */
package com.teldetro.gamesdk.view.widget;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.teldetro.gamesdk.utils.NofLogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NofPasswordViewTest {

    @Test
    public void theTypedPasswordStaysOutOfTheLog() {
        // Enabled first, so logging is on while the text is set.
        NofLogUtils.debug = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new NofPasswordView(activity).setText("135790");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("nof")) {
            // The message doubles as the failure text, showing the line that leaked.
            assertFalse(item.msg, item.msg.contains("135790"));
        }
    }
}
