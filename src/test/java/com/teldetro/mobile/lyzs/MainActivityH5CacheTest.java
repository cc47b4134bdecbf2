/*
 * Checks that the game WebView's client serves cached resources from the app's assets. A request
 * under /h5/res/ for a file bundled in nof_h5_cache comes back with its MIME type and the asset's
 * bytes. A missing file or a page outside the cached types gets null, so the WebView loads it
 * normally.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityH5CacheTest {

    @Test
    public void theGamesRequestsForCachedTypesAreAnsweredFromTheAssets() throws Exception {
        MainActivity activity = GameRunner.launch();
        WebView webView = GameRunner.platformWebView(activity);
        WebViewClient client = GameRunner.webView(activity).getWebViewClient();

        WebResourceResponse css = client.shouldInterceptRequest(webView, "https://127.0.0.1:18443/h5/res/nof_placeholder.css");
        InputStream expected = activity.getAssets().open("nof_h5_cache/nof_placeholder.css");
        assertEquals("text/css", css.getMimeType());
        // The \\A delimiter makes Scanner.next() return the whole stream as one token, so the full
        // asset and response bodies are compared.
        assertEquals(new Scanner(expected).useDelimiter("\\A").next(), new Scanner(css.getData()).useDelimiter("\\A").next());

        // Null means the client declines to intercept: both for an asset that is not bundled and
        // for a URL that is not a cached type.
        assertNull(client.shouldInterceptRequest(webView, "https://127.0.0.1:18443/h5/res/missing.css"));
        assertNull(client.shouldInterceptRequest(webView, "https://127.0.0.1:18443/h5/login_skip.php"));
    }
}
