/*
 * Checks that a pay call whose shown price is 10001 is refused before any dialog opens. The fourth
 * argument is the price, as MainActivityPayTest shows with "6". The test waits for the refusal
 * toast and then finds neither NofPayDialog nor NofErrorInfoDialog.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPayLimitTest {

    @Test
    public void aPriceOverTenThousandGetsTheToastAndNoPayDialog() throws Exception {
        MainActivity activity = GameRunner.launch();
        MainActivity.WebViewJsInterface game = (MainActivity.WebViewJsInterface)
                MainActivityLoginTest.logIn(activity, "payer02", "paysecret02").getJavascriptInterface("AndroidCallBack");

        game.pay("1", "100010", "cp-ext", "10001", "p10001", "至尊礼包", "", "r2", "20", "法师", "s1", "一区", "0");
        // Polling through idleUntil lets the check pass whenever the toast appears, so it does not
        // depend on pay() showing it before returning.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "充值金额过大，请重新选择".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(GameRunner.dialog(activity, "NofPayDialog"));
        assertNull(GameRunner.dialog(activity, "NofErrorInfoDialog"));
    }
}
