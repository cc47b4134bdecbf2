/*
 * Holds the login helpers the other tests reuse and checks a full account login. logIn registers
 * the account directly through NofApi and waits for the callback. It then hands off to
 * logInOnAccountTab, which fills the login dialog's account tab, taps login and waits through
 * GameRunner.awaitGame for the game page. The test checks the game URL built from the token and
 * login answer, the reported login click, and that a load error swaps in a blank page and a retry
 * dialog that reloads the game.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DialogFragment;
import android.widget.RadioButton;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.BaseApi;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofLoginBean;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLoginTest {

    /** Registers an account on the stand-in, then logs in with it on the login dialog's account tab. */
    static ShadowWebView logIn(final MainActivity activity, String account, String password) throws Exception {
        // A one-element array lets the anonymous callback store its result; it stays null until
        // onSuccess runs, which is what the wait below checks.
        final NofLoginBean[] registered = {null};
        NofApi.getInstance().registerAccount(account, password, new NofHttpCallBack<NofLoginBean>() {
            @Override
            public void onSuccess(NofLoginBean result) {
                // The base callback's own handling runs before the result is recorded.
                super.onSuccess(result);
                registered[0] = result;
            }
        });
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return registered[0] != null;
            }
        });
        // Registration must answer with ret 1; otherwise the test fails here rather than later at
        // the login.
        assertEquals(1, registered[0].getRet());
        return logInOnAccountTab(activity, account, password);
    }

    /** Logs in with this account on the login dialog's account tab, once the dialog shows; then waits for the game. */
    static ShadowWebView logInOnAccountTab(MainActivity activity, String account, String password) throws Exception {
        DialogFragment login = GameRunner.open(activity, "NofLoginDialog");
        ((RadioButton) GameRunner.view(login, "nof_rb_login_account")).setChecked(true);
        GameRunner.type(login, "nof_et_account", account);
        GameRunner.type(login, "nof_et_password", password);
        GameRunner.view(login, "nof_btn_login_phone").performClick();
        // Returns the shadow of the game WebView, through which callers read the loaded URL and
        // the JavaScript interfaces.
        return GameRunner.awaitGame(activity);
    }

    @Test
    public void accountLoginLoadsTheGameWithTheCheckedToken() throws Exception {
        MainActivity activity = GameRunner.launch();

        ShadowWebView webView = logIn(activity, "player01", "secret01");

        String uid = NofSDK.getInstance().getUToken().getUserID();
        // The game URL joins the domain, the token's user id, the account name, the app id and the
        // login answer's session id, ending with logotype=1.
        assertEquals(BaseApi.BASE_DOMIN + "/h5/login_skip.php?uid=" + uid + "&uname=player01&appid=" + NofBaseInfo.appId
                + "&sessionid=" + NofBaseInfo.loginBean.getSessionid() + "&logotype=1", webView.getLastLoadedUrl());
        assertTrue(NofSDK.getInstance().getUToken().isSuc());
        assertNull(GameRunner.loginDialog(activity));
        // the login dialog's click was reported to the data domain
        boolean reported = false;
        for (Map<String, String> action : NofPlatformServer.userActions()) {
            // The OR over all recorded actions means a single action with code 90 is enough.
            reported |= "90".equals(action.get("code"));
        }
        assertTrue(reported);

        // the game page cannot be reached (offline): the retry dialog shows, and its retry loads the game again
        String game = webView.getLastLoadedUrl();
        // The failure is reported for the game's own URL with error code -2 and a name-resolution
        // description, as when the device is offline.
        webView.getWebViewClient().onReceivedError(GameRunner.platformWebView(activity), -2, "net::ERR_NAME_NOT_RESOLVED", game);
        assertEquals("about:blank", webView.getLastLoadedUrl());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error instanceof ErrorDialog && error.isShowing());
        error.findViewById(NofUtils.addRInfo(activity, "id", "nof_retry_button")).performClick();
        // Retry reloads the exact URL that failed, session id included.
        assertEquals(game, webView.getLastLoadedUrl());
    }
}
