/*
 * Drives CtLoginManager from login to result. loginAuth starts an activity that carries an access
 * code, and requestLogin with that code delivers a code, token and operator to the listener.
 * Reusing the same code yields a refusal. A timeout message delivered before the answer yields the
 * timeout result. Each callback is recorded as one string, so the list's order and size show which
 * callbacks arrived.
 */
package cn.jiguang.verifysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.model.LoginSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CtLoginManagerTest {

    @Test
    public void theAuthPageHearsTheLoginsCodeTokenAndOperatorAndItsTimeout() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the line-1 number that the shadowed TelephonyManager reports.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13300001111");
        final List<String> page = new ArrayList<>();
        VerifyListener listener = new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                page.add(code + " " + content + " " + operator);
            }
        };
        CtLoginManager manager = CtLoginManager.getInstance();
        manager.loginAuth(app, "appId", "appSecret", new LoginSession(null, null, true));
        // Runs the queued main-thread work so that the activity start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        String accessCode = shadowOf(app).getNextStartedActivity().getStringExtra("accessCode");

        manager.requestLogin(accessCode, listener);
        shadowOf(Looper.getMainLooper()).idle();
        String token = null;
        // The expected token comes from the "CtAuth" log: the text after "token " in the last
        // matching entry.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CtAuth")) {
            if (item.msg.startsWith("token ")) {
                token = item.msg.split(" ")[1];
            }
        }
        assertEquals("6000 " + token + " CT", page.get(0));

        // the access code is spent: the carrier refuses it
        manager.requestLogin(accessCode, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6006 null null", page.get(1));

        // 15 s pass before the carrier answers
        manager.requestLogin(accessCode, listener);
        // Dispatches message 2005 directly, instead of letting 15 s pass.
        manager.timeoutHandler.dispatchMessage(manager.timeoutHandler.obtainMessage(2005));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2005  ", page.get(2));
        // Three entries in all show that the timed-out request produced no further callback after
        // idling.
        assertEquals(3, page.size());
    }
}
