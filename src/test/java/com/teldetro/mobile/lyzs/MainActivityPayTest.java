/*
 * Runs four pay orders against NofPlatformServer and records each onPayResult code by proxying the
 * SDK's callback. The test sets NofLogUtils.debug and then follows the order checks through "nof"
 * log lines, counted by logs() and awaited by checked(). The first order is marked paid and must
 * end in code 10. The second, under charge_platform "2", is never paid: it is checked 30 times at
 * 10 s steps and ends in code 11. The third runs its full 30 checks across an account switch
 * without a result. The fourth stops after its first check once the activity is destroyed.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Instrumentation;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.gamesdk.connect.NofPayControl;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPayTest {

    /** Records each code the SDK hands to the game's onPayResult (the callback MainActivity registered). */
    private static List<Integer> watchPayResults() throws Exception {
        final List<Integer> codes = new ArrayList<Integer>();
        // Reads NofSDK's private callback field by reflection; the value it holds is wrapped, so
        // this runs after the login that registers it.
        Field field = NofSDK.class.getDeclaredField("callback");
        field.setAccessible(true);
        final Object game = field.get(NofSDK.getInstance());
        // The proxy implements only NofConnectSDK.NofSDKCallBack and forwards every call to the
        // original. The game therefore still gets each result while codes collects the onPayResult
        // ones.
        field.set(NofSDK.getInstance(), Proxy.newProxyInstance(game.getClass().getClassLoader(),
                new Class[]{NofConnectSDK.NofSDKCallBack.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if ("onPayResult".equals(method.getName())) {
                            // args[0] is cast to Integer, so onPayResult's first parameter must be
                            // an int code; any other type would throw ClassCastException inside
                            // the SDK's call.
                            codes.add((Integer) args[0]);
                        }
                        // Forwarding with method.invoke keeps the original's behavior and return
                        // value; an exception it throws arrives wrapped in
                        // InvocationTargetException.
                        return method.invoke(game, args);
                    }
                }));
        return codes;
    }

    /** The game pays; the pay dialog opens; the player picks a way; the pay page goes to the system. */
    private static ShadowActivity.IntentForResult pay(MainActivity activity, MainActivity.WebViewJsInterface game,
                                                      String way) throws Exception {
        // The order values are fixed: the fourth argument "6" is the price the dialog must show,
        // and the sixth is the product name it wraps in brackets.
        game.pay("1", "60", "cp-ext", "6", "p6", "月卡", "三十天", "r1", "10", "战神", "s1", "一区", "0");
        DialogFragment dialog = GameRunner.open(activity, "NofPayDialog");
        assertEquals("6", ((TextView) GameRunner.view(dialog, "nof_tv_pay_product_price")).getText().toString());
        assertEquals("【月卡】", ((TextView) GameRunner.view(dialog, "nof_tv_pay_product_name")).getText().toString());
        GameRunner.view(dialog, way).performClick();
        final ShadowActivity shadow = shadowOf(activity);
        // A one-element array lets the anonymous Callable hand the started intent back, because
        // captured locals must be final.
        final ShadowActivity.IntentForResult[] started = {null};
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivityForResult removes what it returns, so each pay() call
                // yields the next started intent and leaves none queued.
                started[0] = shadow.getNextStartedActivityForResult();
                return started[0] != null;
            }
        });
        return started[0];
    }

    private static boolean logged(String msg) {
        return logs(msg) > 0;
    }

    /** How often the SDK logged lines that start with this. */
    private static int logs(String start) {
        int count = 0;
        // Only tag "nof" is read, and prefix matching lets "query <id> order status" count every
        // check of one order whatever the remaining count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("nof")) {
            if (item.msg.startsWith(start)) {
                count++;
            }
        }
        return count;
    }

    /** Waits until the order's status check that leaves this many checks to go has come back (the SDK logs each). */
    private static void checked(final String orderId, final int left) throws Exception {
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // For example, checked(id, 29) waits for "query id order status for 29 times", the
                // first of the 30 checks, which count down from 29 to 0.
                return logged("query " + orderId + " order status for " + left + " times");
            }
        });
    }

    @Test
    public void aPaidOrderEndsInTenAnUnpaidOneInElevenAndClosingTheGameStopsPolling() throws Exception {
        MainActivity activity = GameRunner.launch();
        MainActivity.WebViewJsInterface game = (MainActivity.WebViewJsInterface)
                MainActivityLoginTest.logIn(activity, "payer01", "paysecret01").getJavascriptInterface("AndroidCallBack");
        final List<Integer> results = watchPayResults();
        // Set before the first order, because every wait and count below reads the SDK's "nof" log
        // lines.
        NofLogUtils.debug = true;
        // The pay dialog checks that the wallet package is installed, so both are installed before
        // either option is tapped.
        for (String app : new String[]{"com.tencent.mm", "com.eg.android.AlipayGphone"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }

        // flag "1": the SDK's own pay dialog; WeChat goes to the system with 3176; the test marks the order paid
        ShadowActivity.IntentForResult wechat = pay(activity, game, "nof_tv_pay_wechat");
        assertEquals(3176, wechat.requestCode);
        assertTrue(wechat.intent.getDataString().startsWith("weixin://"));
        String paid = NofPayControl.getInstance().getNofPayParams().getOrderID();
        // The server marks the order paid before the result comes back, so the status check that
        // follows finds it paid and reports code 10.
        assertTrue(NofPlatformServer.markOrderPaid(paid));
        shadowOf(activity).receiveResult(wechat.intent, Activity.RESULT_OK, null);
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !results.isEmpty();
            }
        });
        assertEquals(10, (int) results.get(0));
        assertTrue(logged("onResult code:10,msg:orderId:" + paid + ",pay success"));

        // another flag: the pay plug-in shows the same dialog; Alipay goes to the system with 2134; nobody pays
        NofPlatformServer.data().addProperty("charge_platform", "2");
        ShadowActivity.IntentForResult alipay = pay(activity, game, "nof_tv_pay_alipay");
        assertEquals("2", NofPayControl.getInstance().getPayType());
        assertTrue(logged("o pay"));
        assertEquals(2134, alipay.requestCode);
        String unpaid = NofPayControl.getInstance().getNofPayParams().getOrderID();
        // markOrderPaid is not called here, so every check finds this order unpaid.
        shadowOf(activity).receiveResult(alipay.intent, Activity.RESULT_OK, null);
        // the order is checked every 10 s, 30 times
        for (int left = 29; left > 0; left--) {
            checked(unpaid, left);
            assertEquals(1, results.size());
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        }
        checked(unpaid, 0);
        assertEquals(11, (int) results.get(1));
        assertEquals(2, results.size());

        // the player switches account while an order is polled: its checks, now refused, end after the planned 30
        shadowOf(activity).receiveResult(pay(activity, game, "nof_tv_pay_wechat").intent, Activity.RESULT_OK, null);
        String switched = NofPayControl.getInstance().getNofPayParams().getOrderID();
        checked(switched, 29);
        // The logout and new login happen after the first check; the loop below still sees each
        // remaining check, from 28 left down to 0, at 10 s steps.
        game.logout();
        MainActivityLoginTest.logIn(activity, "payer02", "paysecret02");
        for (int left = 28; left >= 0; left--) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
            checked(switched, left);
        }
        // One more 10 s step, a real half-second pause for work off the main looper, and an idle,
        // so that a 31st check or a late result would be counted.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, logs("query " + switched + " order status"));
        assertEquals(2, results.size());

        // the game closes while a third order is polled: the float button goes and no further check is sent
        shadowOf(activity).receiveResult(pay(activity, game, "nof_tv_pay_wechat").intent, Activity.RESULT_OK, null);
        String left = NofPayControl.getInstance().getNofPayParams().getOrderID();
        checked(left, 29);
        // onDestroy runs here without an ActivityController, so the activity's lifecycle state is
        // not advanced.
        new Instrumentation().callActivityOnDestroy(activity); // as the system destroys it: MainActivity.onDestroy
        // Three 10 s steps, each followed by a real pause, would let any check still scheduled run
        // before counting.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
            Thread.sleep(500);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
        // Only the check that left 29 may have been sent; a count of 1 shows that destroying the
        // activity stopped the rest.
        assertEquals(1, logs("query " + left + " order status"));
    }
}
