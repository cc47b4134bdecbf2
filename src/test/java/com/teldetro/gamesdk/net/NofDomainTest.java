/*
 * Starts the local platform server and lets NofDomainUtils resolve the domain for an activity. It
 * then checks that BaseApi, initialised in the completion callback, points at that server. A
 * getPrivateKey request must then succeed, and NofBaseInfo must hold its session id. Each
 * asynchronous step is awaited by polling a one-element flag array that the anonymous callbacks
 * set.
 */
package com.teldetro.gamesdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.model.NofPrivateKeyBean;
import com.teldetro.gamesdk.utils.NofDomainUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.stub.server.NofPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NofDomainTest {

    @Test
    public void shippedDomainPointsBaseApiAtTheServer() throws Exception {
        NofPlatformServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NofBaseInfo.activity = activity;
        final boolean[] parsed = {false};
        NofDomainUtils.getInstance().setDomain(activity, new NofDomainUtils.DomainParseListener() {
            @Override
            public void parseDomainComplete() {
                parsed[0] = true;
                // BaseApi.init runs only after parsing completes, so its URLs are built on the
                // resolved domain.
                BaseApi.init();
            }
        });
        idleUntil(parsed);
        assertTrue(parsed[0]);
        assertEquals("https://127.0.0.1:" + NofPlatformServer.PORT, BaseApi.BASE_DOMIN);
        // BASE_URL must sit under the domain, after a slash.
        assertTrue(BaseApi.BASE_URL.startsWith(BaseApi.BASE_DOMIN + "/"));

        // the endpoint answers: the pre-login session becomes NofBaseInfo.sessionid
        final NofPrivateKeyBean[] answer = {null};
        final boolean[] answered = {false};
        NofApi.getInstance().getPrivateKey(new NofHttpCallBack<NofPrivateKeyBean>() {
            @Override
            public void onSuccess(NofPrivateKeyBean result) {
                super.onSuccess(result);
                answer[0] = result;
                answered[0] = true;
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // A failure sets the flag too, so the wait ends early and the null answer fails
                // the next assertion.
                answered[0] = true;
            }
        });
        idleUntil(answered);
        assertNotNull(answer[0]);
        assertEquals(1, answer[0].getRet());
        assertEquals(answer[0].getSessionid(), NofBaseInfo.sessionid);
    }

    /**
     * Up to 200 rounds of running main-looper tasks then sleeping 50 ms, about 10 s. It returns
     * quietly on timeout and leaves the verdict to the caller's assertions.
     */
    private static void idleUntil(boolean[] flag) throws InterruptedException {
        for (int i = 0; i < 200 && !flag[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
