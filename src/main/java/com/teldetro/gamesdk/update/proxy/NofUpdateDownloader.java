/*
 * Starts an update download by starting and binding NofDownloadService. When the connection
 * arrives, the entity is handed to the service's binder, and the connection is then unbound
 * straight away, so the service runs as a started service until it stops itself.
 */
package com.teldetro.gamesdk.update.proxy;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teldetro.gamesdk.update.NofUpdate;
import com.teldetro.gamesdk.update.entity.NofUpdateEntity;
import com.teldetro.gamesdk.update.service.NofDownloadService;

public class NofUpdateDownloader implements INofUpdateDownloader {
    private ServiceConnection serviceConnection;
    private NofDownloadService.NofDownloadBinder downloadBinder;
    private boolean isBound;

    /**
     * Each call builds a new connection and overwrites the stored one; updateEntity is captured
     * for use when the service connects.
     */
    @Override
    public void startDownload(final NofUpdateEntity updateEntity) {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                isBound = true;
                // Hands the entity to the binder, which begins the download before the unbind
                // below runs.
                startDownload((NofDownloadService.NofDownloadBinder) service, updateEntity);
                //服务已由startService启动，解绑后下载完成时stopSelf才能停止服务
                NofUpdate.getContext().unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                isBound = false;
            }
        };
        // bindService both starts and binds the service, which is why unbinding later does not
        // destroy it.
        NofDownloadService.bindService(serviceConnection);
    }

    private void startDownload(NofDownloadService.NofDownloadBinder binder, final NofUpdateEntity updateEntity) {
        downloadBinder = binder;
        downloadBinder.start(updateEntity);
    }
}
