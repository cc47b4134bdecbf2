package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityRealNameTest {

    @Test
    public void aPlayerWithoutRealNameMustGiveItAfterLogin() throws Exception {
        // the config asks for the real name after login, not cancellable
        NofPlatformServer.data().getAsJsonObject("config").addProperty("fcm_tan", "2");
        final MainActivity activity = GameRunner.launch();
        MainActivityLoginTest.logIn(activity, "realer01", "secret01");
        GameRunner.open(activity, "NofBindIDCardDialog");
        final DialogFragment realName = GameRunner.dialog(activity, "NofBindIDCardDialog");
        assertFalse(realName.isCancelable());
        assertEquals(View.INVISIBLE, GameRunner.view(realName, "nof_tv_titlebar_close").getVisibility());

        // the ID types come from the server
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return NofBaseInfo.fcmBean != null;
            }
        });
        GameRunner.view(realName, "nof_iv_arrow_down").performClick();
        ListView types = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(NofUtils.addRInfo(activity, "id", "listView"));
        assertEquals(3, types.getAdapter().getCount());
        types.performItemClick(null, 1, 1);
        TextView type = (TextView) GameRunner.view(realName, "nof_tv_bind_idcard_type");
        assertEquals("港澳居民来往内地通行证", type.getText().toString());

        GameRunner.type(realName, "nof_et_bind_idcard_name", "李四");
        GameRunner.type(realName, "nof_et_bind_idcard_num", "H1234567801");
        GameRunner.view(realName, "nof_btn_bind_idcard_submit").performClick();
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return GameRunner.dialog(activity, "NofBindIDCardDialog") == null;
            }
        });
        assertEquals("证件绑定成功!", ShadowToast.getTextOfLatestToast());

        // the server keeps it: the next login asks no more
        ((MainActivity.WebViewJsInterface) GameRunner.webView(activity).getJavascriptInterface("AndroidCallBack")).logout();
        MainActivityLoginTest.logInOnAccountTab(activity, "realer01", "secret01");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(GameRunner.dialog(activity, "NofBindIDCardDialog"));
    }
}
