/*
 * Calls the game page's JavaScript bridge object directly after login, as the page would.
 * submitExtendData must produce a role report on the platform server with the user name and role
 * id, and put the server id in NofBaseInfo. setFcm must end with a BIND_IDCARD user-info change.
 * Both complete asynchronously, so the test polls the looper for the server record and for the
 * listener's callback.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.NofUserInfoChangeListener;
import com.teldetro.gamesdk.connect.NofUserInfoManager;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityBridgeTest {

    @Test
    public void theGamesRoleReportAndRealNameReachTheServer() throws Exception {
        MainActivity activity = GameRunner.launch();
        final MainActivity.WebViewJsInterface game = (MainActivity.WebViewJsInterface)
                MainActivityLoginTest.logIn(activity, "player03", "secret03").getJavascriptInterface("AndroidCallBack");

        // Positional arguments: the second, s7, is checked as the server id and the sixth, r1001,
        // as the role id; empty strings fill the fields not checked.
        game.submitExtendData("2", "s7", "七区", "战神", "35", "r1001", "800", "1700000000", "", "", "", "",
                "1200", "", "", "", "", "", "3", "", "");
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !NofPlatformServer.roleReports().isEmpty();
            }
        });
        Map<String, String> report = NofPlatformServer.roleReports().get(0);
        assertEquals("player03", report.get("uname"));
        assertEquals("r1001", report.get("roleID"));
        assertEquals("s7", NofBaseInfo.serviceId);

        // A one-element array lets the anonymous listener hand the type back; 0 means no callback
        // yet.
        final int[] changed = {0};
        NofUserInfoManager.getInstance().addUserInfoChangeListener(new NofUserInfoChangeListener() {
            @Override
            public void onUserInfoChanged(int type, String... strings) {
                changed[0] = type;
            }
        });
        game.setFcm("张三", "11010519491231002X");
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return changed[0] != 0;
            }
        });
        assertEquals(NofUserInfoChangeListener.BIND_IDCARD, changed[0]);
    }
}
