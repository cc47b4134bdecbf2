/*
 * Checks the pages the game opens. The bridge's openSystemWebView starts NofCommonWebActivity with
 * the URL, its title and the session cookie. That page's WebViewClient loads platform links in
 * place and sends other sites to a started activity. NofViewControl's page dialog shows its given
 * title and URL. The bridge starts nothing once the game's WebView shows another site, and that
 * WebView denies file URLs universal access.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.BaseApi;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofCommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityWebPageTest {

    @Test
    public void theGameOpensAPageWithTheSessionCookie() throws Exception {
        MainActivity activity = GameRunner.launch();
        // The bridge object registered under "AndroidCallBack" is taken from the WebView shadow,
        // so its methods are called as the page's script would call them.
        MainActivity.WebViewJsInterface game = (MainActivity.WebViewJsInterface)
                MainActivityLoginTest.logIn(activity, "webplayer1", "secret31").getJavascriptInterface("AndroidCallBack");
        String url = BaseApi.BASE_DOMIN + "/h5/topic.php?id=7";

        game.openSystemWebView(url);
        // Idling lets posted work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NofCommonWebActivity.class.getName(), intent.getComponent().getClassName());
        CookieSyncManager.createInstance(activity); // a device's WebView engine does this; Robolectric's does not
        // The page is built from the started intent, so it receives the URL exactly as the game
        // passed it.
        NofCommonWebActivity page = Robolectric.buildActivity(NofCommonWebActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(NofUtils.addRInfo(page, "id", "nof_activity_web"));
        NofCommonTitleBar title = (NofCommonTitleBar) page.findViewById(NofUtils.addRInfo(page, "id", "nof_activity_titlebar"));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("专题活动", title.getTitleView().getText().toString());
        // The cookie set for the page's URL must be PHPSESSID with the SDK's current session id.
        assertEquals("PHPSESSID=" + NofBaseInfo.sessionid, CookieManager.getInstance().getCookie(url));

        // a link of the page: the platform's own pages open here, another site's in the browser, away from the page's bridge
        WebViewClient links = shadowOf(web).getWebViewClient();
        // The return value is not checked here; the next assertion shows the link loaded in the
        // same WebView.
        links.shouldOverrideUrlLoading(web, BaseApi.BASE_DOMIN + "/h5/topic.php?id=8");
        assertEquals(BaseApi.BASE_DOMIN + "/h5/topic.php?id=8", shadowOf(web).getLastLoadedUrl());
        // A true result means the WebView does not load the link itself, so its last loaded URL
        // stays on the platform page.
        assertTrue(links.shouldOverrideUrlLoading(web, "https://news.example.com/a.html"));
        assertEquals(BaseApi.BASE_DOMIN + "/h5/topic.php?id=8", shadowOf(web).getLastLoadedUrl());
        // The other site's URL goes out as the data of an intent started from the page.
        assertEquals("https://news.example.com/a.html", shadowOf(page).getNextStartedActivity().getDataString());

        // the SDK's page dialog (no caller in the code: opened as NofViewControl offers it)
        NofViewControl.getInstance().showBaseWebView(url, "活动");
        DialogFragment dialog = GameRunner.open(activity, "NofBaseWebDialog");
        assertEquals("活动", ((NofCommonTitleBar) GameRunner.view(dialog, "nof_tb_common_web")).getTitleView().getText().toString());
        assertEquals(url, shadowOf((WebView) GameRunner.view(dialog, "nof_wb_common_web")).getLastLoadedUrl());

        // another site's page in the game's WebView: the bridge does not answer it, and file pages reach no files
        GameRunner.platformWebView(activity).loadUrl("https://www.example.com/");
        game.openSystemWebView(url);
        shadowOf(Looper.getMainLooper()).idle();
        // A null intent means the bridge call made while another site was shown started no
        // activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(GameRunner.platformWebView(activity).getSettings().getAllowUniversalAccessFromFileURLs());
    }
}
