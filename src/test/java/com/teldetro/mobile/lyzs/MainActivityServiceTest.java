/*
 * Logs a player in and reaches the service dialog through the float button and the personal
 * dialog. It then checks each of the service dialog's actions. The call button starts a dial
 * intent. The consultation button opens a chat page whose URL carries the uid, a timestamp and an
 * MD5 sign. The QQ button reports that QQ is missing. The WeChat button shows a QR code dialog
 * whose long press saves the image only after it has loaded. Server config is edited before
 * launch, and the server is stopped and restarted mid-test to cover the offline case.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.BaseApi;
import com.teldetro.gamesdk.utils.jsonparser.MD5;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityServiceTest {

    @Test
    public void theServiceScreenCallsChatsAndSavesTheQRCode() throws Exception {
        // the chat link carries a parameter without a value
        NofPlatformServer.data().getAsJsonObject("config").addProperty("onKf", "https://{host}/h5/kf.php?gid=1&from=");
        // The config is changed before launch, so the SDK starts with the edited link.
        MainActivity activity = GameRunner.launch();
        MainActivityLoginTest.logIn(activity, "kfplayer1", "secret51");
        GameRunner.tapFloatButton();
        GameRunner.view(GameRunner.open(activity, "NofPersonalDialog"), "nof_btn_personal_service").performClick();
        DialogFragment service = GameRunner.open(activity, "NofServiceDialog");

        GameRunner.view(service, "nof_service_tv_call").performClick();
        // getNextStartedActivity returns the intent the click started, without running any dialer.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000676123", call.getDataString());

        GameRunner.view(service, "nof_service_tv_consultation").performClick();
        Uri chat = Uri.parse(shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        String uid = NofBaseInfo.loginBean.getUid();
        // Rebuilding scheme, authority and path drops the query, so the link's base is compared on
        // its own.
        assertEquals(BaseApi.BASE_DOMIN + "/h5/kf.php", chat.getScheme() + "://" + chat.getAuthority() + chat.getPath());
        assertEquals(uid, chat.getQueryParameter("uid"));
        // The sign is the uppercase MD5 of the parameters sorted by name, joined as name=value
        // with &, followed by the key. With gid=1 and an empty from, the string starts
        // "from=&gid=1&timestamp=", so the empty value still appears. The timestamp is read back
        // from the link because the test cannot predict it.
        assertEquals(MD5.getMD5String("from=&gid=1&timestamp=" + chat.getQueryParameter("timestamp") + "&uid=" + uid
                + "YOUR_SIGN_KEY").toUpperCase(), chat.getQueryParameter("sign"));

        // no QQ on this phone: the screen says so
        GameRunner.view(service, "nof_service_tv_qq").performClick();
        assertEquals("您未安装QQ,请安装后重试", ShadowToast.getTextOfLatestToast());

        // no network: the QR code does not load, and a long press has nothing to save
        NofPlatformServer.stop();
        // With the server stopped, the QR image cannot be fetched.
        GameRunner.view(service, "nof_service_tv_wx").performClick();
        DialogFragment noCode = GameRunner.open(activity, "NofShowQRCodeDialog");
        GameRunner.view(noCode, "nof_iv_qrcode").performLongClick();
        // The latest toast text is still the one from the QQ tap, so the long press on the
        // unloaded code showed no save message.
        assertEquals("您未安装QQ,请安装后重试", ShadowToast.getTextOfLatestToast());
        // Backing out closes this dialog, so a fresh one opens once the server is back.
        noCode.getDialog().onBackPressed();
        NofPlatformServer.start();

        GameRunner.view(service, "nof_service_tv_wx").performClick();
        final ImageView qrCode = (ImageView) GameRunner.view(GameRunner.open(activity, "NofShowQRCodeDialog"), "nof_iv_qrcode");
        // Glide loads asynchronously; the wait ends when the view holds a GlideBitmapDrawable,
        // meaning the image arrived.
        GameRunner.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return qrCode.getDrawable() instanceof GlideBitmapDrawable;
            }
        });
        qrCode.performLongClick();
        assertEquals("公众号二维码已经保存到手机相册", ShadowToast.getTextOfLatestToast());
        // Exactly one file in the public Pictures directory shows the QR code was written once.
        assertTrue(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length == 1);
    }
}
