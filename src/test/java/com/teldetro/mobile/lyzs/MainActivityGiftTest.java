/*
 * Drives the gift flow end to end through GameRunner. A fresh account logs in, then the float
 * button opens the personal centre, whose gift button opens the gift list. The test waits for
 * three rows and checks each: a disabled sold-out row, a row whose claim is refused with the
 * server's toast, and a row that, once claimed, turns into a view button. That view button opens a
 * detail dialog whose copy button puts the code on the clipboard.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityGiftTest {

    /**
     * Every gift row uses this same button id, so rows are told apart only by their position in
     * the list.
     */
    private static final int BUTTON = NofUtils.addRInfo(RuntimeEnvironment.getApplication(), "id", "nof_btn_gift_get");

    @Test
    public void aGiftTakenFromThePersonalCentreShowsItsCodeToCopy() throws Exception {
        final MainActivity activity = GameRunner.launch();
        MainActivityLoginTest.logIn(activity, "giftplayer1", "secret11");
        GameRunner.tapFloatButton();
        GameRunner.view(GameRunner.open(activity, "NofPersonalDialog"), "nof_btn_personal_gift").performClick();

        final ListView list = (ListView) GameRunner.view(GameRunner.open(activity, "NofGiftDialog"), "nof_lv_gift_listview");
        // Rows appear only after the gift request answers, so nothing is read until all three
        // children exist; reading earlier would give null children.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 3;
            }
        });
        // The later checks look the first row's button up again from the row instead of reusing
        // this reference.
        final Button take = (Button) list.getChildAt(0).findViewById(BUTTON);
        Button soldOut = (Button) list.getChildAt(2).findViewById(BUTTON);
        assertEquals("已领完", soldOut.getText().toString());
        assertFalse(soldOut.isEnabled());
        // the first-charge gift needs a payment: the server's answer is shown
        list.getChildAt(1).findViewById(BUTTON).performClick();
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "充值后才能领取该礼包".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        take.performClick();
        // The claim counts as applied once the first row's button text changes to the view label.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "查看".equals(((Button) list.getChildAt(0).findViewById(BUTTON)).getText().toString());
            }
        });
        list.getChildAt(0).findViewById(BUTTON).performClick();
        DialogFragment detail = GameRunner.open(activity, "NofGiftDetailDialog");
        String code = ((TextView) GameRunner.view(detail, "nof_tv_gift_detail_code")).getText().toString();
        assertEquals("新手礼包", ((TextView) GameRunner.view(detail, "nof_tv_gift_name")).getText().toString());
        GameRunner.view(detail, "nof_btn_gift_detail_copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the code the detail dialog shows, and that code must
        // begin with GF101.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(code.startsWith("GF101"));
    }
}
