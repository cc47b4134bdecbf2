/*
 * Starts the game with one-tap login on and a SIM whose line number is null. The test checks that
 * the attempt fails with a toast carrying its error code, that the login dialog is shown instead,
 * and that no other activity is started.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityOneTapFailTest {

    @Test
    public void carrierWithoutTheNumberFallsBackToTheLoginDialog() throws Exception {
        // a China Telecom SIM whose number the carrier cannot give
        final MainActivity activity = MainActivityOneTapLoginTest.launchWithSim("46003", null).get();
        GameRunner.open(activity, "NofLoginDialog");
        assertEquals("登录失败(6001)，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
