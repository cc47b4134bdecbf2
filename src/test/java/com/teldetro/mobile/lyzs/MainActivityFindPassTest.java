/*
 * Resets a phone account's password through the forgotten-password dialog and logs in with the new
 * one. phoneAccount first creates the account on the platform server by requesting a login code
 * and logging in with it through NofApi. The login call sits inside the first callback because it
 * needs that answer's session id. The test then keeps the current SMS code and waits for the
 * server's code for PHONE to change, which shows the dialog's request arrived, before typing the
 * new code.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofBaseBean;
import com.teldetro.gamesdk.net.model.NofLoginBean;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.utils.http.NofHttpParams;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityFindPassTest {

    private static final String PHONE = "13800004444";

    /** A phone account on the stand-in (made by an earlier phone login), whose password the player never knew. */
    private static void phoneAccount() throws Exception {
        // Set by the innermost callback; the wait below polls it, so null means the chain has not
        // finished.
        final Object[] answer = {null};
        NofHttpParams params = new NofHttpParams();
        params.put("do", "getLoginPhoneCode");
        params.put("phone", PHONE);
        NofApi.getInstance().getCheckCode(params, new NofHttpCallBack<NofBaseBean>() {
            @Override
            public void onSuccess(NofBaseBean result) {
                super.onSuccess(result);
                // The code is read inside this callback, once sending has succeeded, and the login
                // uses this answer's session id.
                NofApi.getInstance().loginPhone(NofPlatformServer.smsCode(PHONE), result.getSessionid(), new NofHttpCallBack<NofLoginBean>() {
                    @Override
                    public void onSuccess(NofLoginBean login) {
                        super.onSuccess(login);
                        answer[0] = login;
                    }
                });
            }
        });
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return answer[0] != null;
            }
        });
        // The server's user name for a phone account is the number itself.
        assertEquals(PHONE, ((NofLoginBean) answer[0]).getUname());
    }

    @Test
    public void theSmsCodeResetsThePasswordAndTheNewOneLogsIn() throws Exception {
        final MainActivity activity = GameRunner.launch();
        phoneAccount();
        // Kept so the wait below can tell the code the dialog asks for from the one used to create
        // the account.
        final String oldCode = NofPlatformServer.smsCode(PHONE);

        GameRunner.view(GameRunner.loginDialog(activity), "nof_tv_forget_pass").performClick();
        GameRunner.open(activity, "NofFindPassDialog");
        DialogFragment find = GameRunner.dialog(activity, "NofFindPassDialog");
        // The account and the phone are the same number, since the account was made from it.
        GameRunner.type(find, "nof_et_find_pass_account", PHONE);
        GameRunner.type(find, "nof_et_common_phone", PHONE);
        GameRunner.view(find, "nof_btn_common_get_code").performClick();
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !oldCode.equals(NofPlatformServer.smsCode(PHONE));
            }
        });
        GameRunner.type(find, "nof_et_common_code", NofPlatformServer.smsCode(PHONE));
        GameRunner.type(find, "nof_et_find_pass_password", "newpass88");
        GameRunner.type(find, "nof_et_find_pass_password_again", "newpass88");
        GameRunner.view(find, "nof_btn_find_pass_sure").performClick();
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return GameRunner.dialog(activity, "NofFindPassDialog") == null;
            }
        });
        assertEquals("密码修改成功，请登录", ShadowToast.getTextOfLatestToast());

        // The game URL after login carries the user name as an &uname= parameter, so finding PHONE
        // there shows that the new password logged in that account.
        assertTrue(MainActivityLoginTest.logInOnAccountTab(activity, PHONE, "newpass88").getLastLoadedUrl().contains("&uname=" + PHONE + "&"));
        assertEquals(PHONE, NofBaseInfo.loginBean.getUname());
    }
}
