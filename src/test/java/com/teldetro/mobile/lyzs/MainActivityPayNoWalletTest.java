/*
 * Checks the pay dialog when the wallet package is installed but no activity can open its link.
 * With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent nothing
 * resolves. Tapping nof_tv_pay_wechat must therefore end in the expected toast and a dismissed
 * NofPayDialog, not a crash.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPayNoWalletTest {

    @Test
    public void aWalletLinkThatNothingOpensIsToldNotCrashed() throws Exception {
        final MainActivity activity = GameRunner.launch();
        MainActivity.WebViewJsInterface game = (MainActivity.WebViewJsInterface)
                MainActivityLoginTest.logIn(activity, "payer02", "paysecret02").getJavascriptInterface("AndroidCallBack");
        // WeChat's package is there, as the pay dialog checks, but no activity opens its weixin:// link
        PackageInfo wechat = new PackageInfo();
        // Only the package name is set, which is enough for installPackage to make a lookup of
        // that package succeed.
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        shadowOf(activity.getApplication()).checkActivities(true);

        game.pay("1", "60", "cp-ext", "6", "p6", "月卡", "三十天", "r1", "10", "战神", "s1", "一区", "0");
        GameRunner.view(GameRunner.open(activity, "NofPayDialog"), "nof_tv_pay_wechat").performClick();
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "未安装支付应用，请安装后重试！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(GameRunner.dialog(activity, "NofPayDialog"));
    }
}
