/*
 * Holds one shared set of update helpers (downloader, HTTP services and installer) that the
 * constructor creates and the getters hand out, plus the context that init stores. getInstance
 * builds the shared instance on first use. getContext and runOnMainThread read the stored context,
 * so init must run first, and runOnMainThread needs that context to be an Activity.
 */
package com.teldetro.gamesdk.update;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.teldetro.gamesdk.update.install.INofInstallListener;
import com.teldetro.gamesdk.update.install.NofInstaller;
import com.teldetro.gamesdk.update.proxy.INofUpdateDownloader;
import com.teldetro.gamesdk.update.proxy.INofUpdateHttpServices;
import com.teldetro.gamesdk.update.proxy.NofUpdateDownloader;
import com.teldetro.gamesdk.update.proxy.NofUpdateHttpServices;

public class NofUpdate {
    private static NofUpdate instance;

    private Context context;

    private INofUpdateDownloader updateDownloader;
    private INofUpdateHttpServices updateHttpServices;
    private INofInstallListener installListener;

    public synchronized static NofUpdate getInstance() {
        // The outer check skips the class lock once the instance exists; the inner check stops two
        // threads from both creating one.
        if (instance == null) {
            synchronized (NofUpdate.class) {
                if (instance == null) {
                    instance = new NofUpdate();
                }
            }
        }

        return instance;
    }

    public static NofUpdateManager.Builder newBuilder() {
        return new NofUpdateManager.Builder();
    }

    public NofUpdate() {
        // Defaults are created here, so each getter returns a non-null object from construction
        // on.
        updateDownloader = new NofUpdateDownloader();
        updateHttpServices = new NofUpdateHttpServices();
        installListener = new NofInstaller();
    }

    public void init(Context context) {
        // Rejects an Application context; any other context is stored as given.
        if (context instanceof Application) {
            throw new RuntimeException("you should not call init method in application");
        }
        this.context = context;
    }

    private Context getActivityContext() {
        return context;
    }

    public static Context getContext() {
        return getInstance().getActivityContext();
    }

    /**
     * Casts the stored context, so a null or non-Activity context makes this throw.
     */
    public void runOnMainThread(Runnable runnable) {
        ((Activity) this.context).runOnUiThread(runnable);
    }


    public INofUpdateDownloader getUpdateDownloader() {
        return updateDownloader;
    }

    public INofUpdateHttpServices getUpdateHttpServices() {
        return updateHttpServices;
    }

    public INofInstallListener getInstallListener() {
        return installListener;
    }
}
