/*
 * Sets the server's vip_qq min_paid to 0 and logs a player in. The VIP QQ dialog must then show
 * the service number. Without QQ, the add button reports that QQ is missing. Once a package named
 * as QQ is installed, the same button opens a dialog that shows the number and copies it to the
 * clipboard. Each press is counted on the server as a show for the player, and the waits check
 * that count go from 1 to 2.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityVipQQTest {

    @Test
    public void aVipPlayerIsShownTheServiceQQAfterLogin() throws Exception {
        final MainActivity activity = GameRunner.launch();
        // Changed before login, so the new threshold applies when this player logs in.
        NofPlatformServer.data().getAsJsonObject("vip_qq").addProperty("min_paid", 0);
        MainActivityLoginTest.logIn(activity, "vipplayer1", "secret61");

        DialogFragment vip = GameRunner.open(activity, "NofVIPQQDialog");
        assertTrue(((TextView) GameRunner.view(vip, "nof_tv_qq_msg")).getText().toString().contains("4000676123"));
        // no QQ on this phone: the show is counted, the screen says so
        GameRunner.view(vip, "nof_btn_add_qq").performClick();
        // The show is reported asynchronously, so the test idles until the server counts one for
        // vipplayer1.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return NofPlatformServer.vipQQShows("vipplayer1") == 1;
            }
        });
        assertEquals("您未安装QQ,请安装后重试", ShadowToast.getTextOfLatestToast());

        // Only the package name is set; installing it is enough for the next press to take the
        // QQ-present path.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        GameRunner.view(vip, "nof_btn_add_qq").performClick();
        DialogFragment number = GameRunner.open(activity, "NofShowQQNumDialog");
        assertEquals("4000676123", ((TextView) GameRunner.view(number, "nof_tv_qq_num")).getText().toString());
        // The copy puts the number into the first item of the primary clip.
        GameRunner.view(number, "nof_btn_copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("4000676123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The second press is counted as well, bringing the total to 2.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return NofPlatformServer.vipQQShows("vipplayer1") == 2;
            }
        });
    }
}
