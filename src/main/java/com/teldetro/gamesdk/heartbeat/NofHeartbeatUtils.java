/*
 * Keeps one repeating timer that asks NofApi to send a heartbeat request right away and then every
 * five minutes until stopped. startHeartbeat always stops any earlier timer first, so calling it
 * again restarts the cycle rather than adding a second one, and stopHeartbeat cancels the timer
 * and drops it.
 */
package com.teldetro.gamesdk.heartbeat;

import android.content.Context;

import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofBaseBean;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录后定时向服务器发送心跳
 */
public class NofHeartbeatUtils {

    /**
     * 5 × 60 × 1000 = 300,000 ms between heartbeats.
     */
    private static final long INTERVAL = 5 * 60 * 1000;
    private static NofHeartbeatUtils instance;
    private Timer timer;

    public static NofHeartbeatUtils getInstance() {
        if (instance == null) {
            instance = new NofHeartbeatUtils();
        }
        return instance;
    }

    private NofHeartbeatUtils() {
    }

    public void startHeartbeat(Context context) {
        stopHeartbeat(context);
        NofLogUtils.i("start heartbeat");
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread; the anonymous callback overrides
                // nothing, so the reply gets only the base callback's default handling.
                NofApi.getInstance().heartbeat(new NofHttpCallBack<NofBaseBean>() {
                });
            }
        }, 0, INTERVAL);
    }

    public void stopHeartbeat(Context context) {
        if (timer != null) {
            NofLogUtils.i("stop heartbeat");
            timer.cancel();
            timer = null;
        }
    }
}
