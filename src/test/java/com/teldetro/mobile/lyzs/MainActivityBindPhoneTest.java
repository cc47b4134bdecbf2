/*
 * Walks the account dialog's phone flows: a first bind, a two-step rebind, then the appeal link
 * for a phone the player cannot reach. sendCode and submit are shared helpers: they type into the
 * common phone-and-code view, read codes from NofPlatformServer and wait on the main looper. The
 * test advances looper time by 60 seconds so each countdown ends before the next request. Each
 * dialog is expected to dismiss itself on success, and the account button's label to follow the
 * bound state.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.view.widget.NofPhoneAndCodeView;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityBindPhoneTest {

    /** Types the phone into the dialog's phone and code view, asks for the SMS code and reads it off the stand-in. */
    static String sendCode(DialogFragment dialog, String phone) throws Exception {
        GameRunner.type(dialog, "nof_et_common_phone", phone);
        final Button getCode = (Button) GameRunner.view(dialog, "nof_btn_common_get_code");
        getCode.performClick();
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The button turning disabled marks the request as sent, so the code is read only
                // once the server has one for this phone.
                return !getCode.isEnabled();
            }
        });
        return NofPlatformServer.smsCode(phone);
    }

    /** Types the code, taps the button and waits for the server's answer (a toast). */
    static void submit(DialogFragment dialog, String code, String button) throws Exception {
        // Reset first, so the wait below keys on this submit's toast and not an earlier one.
        ShadowToast.reset();
        GameRunner.type(dialog, "nof_et_common_code", code);
        GameRunner.view(dialog, button).performClick();
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > 0;
            }
        });
    }

    @Test
    public void aPhoneIsBoundThenChangedWithSmsCodes() throws Exception {
        MainActivity activity = GameRunner.launch();
        MainActivityLoginTest.logIn(activity, "phoner01", "secret01");
        DialogFragment account = MainActivityFloatButtonTest.openAccount(activity);

        GameRunner.view(account, "nof_btn_account_bind_phone").performClick();
        DialogFragment bind = GameRunner.open(activity, "NofBindPhoneDialog");
        // set to the login type it declares, the same view gets a login code
        NofPhoneAndCodeView view = (NofPhoneAndCodeView) GameRunner.view(bind, "nof_npc_bind_phone");
        // With the login message type the request only needs to yield some code; the bind type is
        // set back before the code that is really used.
        view.setMsgType(NofPhoneAndCodeView.NOF_GET_LOGIN_CODE);
        assertNotNull(sendCode(bind, "13700000003"));
        // Lets the first countdown run out so the button is enabled again for the bind-code
        // request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        view.setMsgType(NofPhoneAndCodeView.NOF_GET_BIND_PHONE_CODE);
        String code = sendCode(bind, "13800000001");
        Button getCode = (Button) GameRunner.view(bind, "nof_btn_common_get_code");
        assertTrue(getCode.getText().toString().matches("\\d+秒"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // After 60 seconds of looper time the button shows its idle label again and is enabled.
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        // a wrong code gets the server's message
        submit(bind, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1), "nof_btn_bind_phone_bind");
        assertEquals("手机验证码输入错误", ShadowToast.getTextOfLatestToast());
        submit(bind, code, "nof_btn_bind_phone_bind");
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        assertNull(GameRunner.dialog(activity, "NofBindPhoneDialog"));
        // The button's new label shows the account now has a phone, so the next tap opens the
        // rebind dialog.
        assertEquals("重置号码", ((Button) GameRunner.view(account, "nof_btn_account_bind_phone")).getText().toString());

        // rebinding: the old phone's code, then the new phone's
        GameRunner.view(account, "nof_btn_account_bind_phone").performClick();
        DialogFragment rebind = GameRunner.open(activity, "NofReBindPhoneDialog");
        // Step one verifies the old phone, 13800000001, with a code sent to it.
        GameRunner.type(rebind, "nof_et_common_code", sendCode(rebind, "13800000001"));
        final Button next = (Button) GameRunner.view(rebind, "nof_btn_rebind_phone_bind");
        next.performClick();
        // The button switching to the bind label marks the move to step two, where the new phone
        // is entered.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "立即绑定".equals(next.getText().toString());
            }
        });
        // Step two sends a fresh code to the new phone, 13900000002, and binds it.
        submit(rebind, sendCode(rebind, "13900000002"), "nof_btn_rebind_phone_bind");
        assertEquals("手机号码重置成功！", ShadowToast.getTextOfLatestToast());
        assertNull(GameRunner.dialog(activity, "NofReBindPhoneDialog"));

        // the server now knows the new phone: the next rebind asks for it
        GameRunner.view(account, "nof_btn_account_bind_phone").performClick();
        rebind = GameRunner.open(activity, "NofReBindPhoneDialog");
        final TextView phone = (TextView) GameRunner.view(rebind, "nof_et_common_phone");
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The hint names the last four digits of the bound phone, 0002 from 13900000002;
                // it is filled in asynchronously, hence the wait.
                return "请输入尾号0002的手机号码".equals(String.valueOf(phone.getHint()));
            }
        });

        // a phone out of reach: the guide leads to the appeal web page
        GameRunner.view(rebind, "nof_tv_common_appeal").performClick();
        // The guide's action must start the common web activity on the appeal page.
        GameRunner.view(GameRunner.open(activity, "NofGuideDialog"), "nof_btn_guide_action").performClick();
        Intent appeal = shadowOf(activity).getNextStartedActivity();
        assertEquals(NofCommonWebActivity.class.getName(), appeal.getComponent().getClassName());
        assertTrue(appeal.getStringExtra("url").endsWith("/h5/appeal.php"));
    }
}
