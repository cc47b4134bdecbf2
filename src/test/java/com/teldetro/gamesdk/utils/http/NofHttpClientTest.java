/*
 * Posts a form to the local server's sdk.php and checks that the JSON answer reaches a callback
 * typed as a map from names to JsonElement. This means the client must parse into the generic
 * argument of the anonymous callback subclass. The test polls the main looper until the callback
 * writes a value.
 */
package com.teldetro.gamesdk.utils.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NofHttpClientTest {

    @Test
    public void theAnswerIsParsedIntoTheCallbacksTypeWithItsTypeArguments() throws Exception {
        NofPlatformServer.start();
        // MIN_VALUE marks that no answer has arrived; the expected -2 differs from it.
        final int[] ret = {Integer.MIN_VALUE};
        NofHttpParams params = new NofHttpParams();
        params.put("do", "getConfig");
        // unsigned, the server answers {"ret":0,"error":-2,...}
        NofHttpClient.getInstance().post("https://127.0.0.1:" + NofPlatformServer.PORT + "/api/sdk.php", params,
                new NofHttpCallBack<Map<String, JsonElement>>() {
                    @Override
                    public void onSuccess(Map<String, JsonElement> result) {
                        ret[0] = result.get("error").getAsInt();
                    }
                });
        // Up to 200 rounds of 50 ms, roughly 10 s.
        for (int i = 0; i < 200 && ret[0] == Integer.MIN_VALUE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(-2, ret[0]);
    }
}
