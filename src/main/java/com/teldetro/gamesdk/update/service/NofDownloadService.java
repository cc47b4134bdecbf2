/*
 * Runs update downloads inside a service that is both started and bound. The binder prepares a
 * download directory named after the app and records the directory and file name on the entity. It
 * then asks the entity's HTTP services to download into it with a FileDownloadCallback. That
 * callback drives the progress dialog and the ongoing notification, stops the service on error or
 * success, and, for .apk files, either installs at once or posts a tap-to-install notification.
 * notificationManager and builder are shared between the callback and the notification methods.
 * showNotification assigns the manager, so it has to run before a builder is created or the
 * completion notification is posted.
 */
package com.teldetro.gamesdk.update.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.teldetro.gamesdk.R;
import com.teldetro.gamesdk.update.NofUpdate;
import com.teldetro.gamesdk.update.entity.NofUpdateEntity;
import com.teldetro.gamesdk.update.proxy.INofUpdateHttpServices;
import com.teldetro.gamesdk.update.util.NofInstallUtils;
import com.teldetro.gamesdk.update.util.NofUpdateUtils;
import com.teldetro.gamesdk.update.widget.NofProgressDialogUtils;

import java.io.File;

public class NofDownloadService extends Service {
    /**
     * The progress and completion notifications use the same id, so the completion one replaces
     * the progress one.
     */
    private static final int NOTIFICATION_ID = 0x23c3;
    private static final String CHANNEL_TAG = "nof_channel_id";
    private NotificationManager notificationManager;
    private Notification.Builder builder;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, and each binder keeps its own entity.
        return new NofDownloadBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Clears the manager; any later notification call that relies on it needs showNotification
        // to assign it again.
        notificationManager = null;
        super.onDestroy();
    }

    public static void bindService(ServiceConnection serviceConnection) {
        Intent intent = new Intent(NofUpdate.getContext(), NofDownloadService.class);
        NofUpdate.getContext().startService(intent);
        NofUpdate.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * Called from the download callbacks so the started service ends once the download has
     * finished or failed.
     */
    private void stopService() {
        stopSelf();
    }

    public class NofDownloadBinder extends Binder {
        /**
         * Kept so the callback can read the silence flag, directory and file name after the
         * download ends.
         */
        private NofUpdateEntity updateEntity;

        public void start(final NofUpdateEntity updateEntity) {
            this.updateEntity = updateEntity;
            startDownload(updateEntity);
        }

        private void startDownload(final NofUpdateEntity updateEntity) {
            String url = updateEntity.getUrl();
            // An empty or null URL returns without downloading anything.
            if (TextUtils.isEmpty(url)) {
                stop();
                return;
            }
            String fileName = NofUpdateUtils.getFileNameFromUrl(url);
            // Target directory is the download path plus the app name, e.g.
            // "<downloadPath>/<appName>".
            File file = new File(NofUpdateUtils.getDownloadPath(NofDownloadService.this) + File.separator + NofUpdateUtils.getAppName(NofUpdate.getContext()));
            // A plain file occupying that path is deleted first so that mkdirs can create the
            // directory.
            if (file.isFile()) {
                file.delete();
            }
            if (!file.exists()) {
                file.mkdirs();
            }
            String path = file + "";
            // The directory and file name are stored on the entity so onSuccess can rebuild the
            // full APK path.
            updateEntity.setDownloadDir(path);
            updateEntity.setFileName(fileName);
            updateEntity.getUpdateHttpServices().download(url, path, fileName, new FileDownloadCallback());
        }

        private void stop() {
            // TODO: 停止下载
        }

        public class FileDownloadCallback implements INofUpdateHttpServices.DownloadCallback {

            @Override
            public void onGetFileSize(int fileSizeInMb) {
                // Silent updates skip the dialog, but the ongoing notification is still shown.
                if (!updateEntity.isSilence()) {
                    NofProgressDialogUtils.showProgressDialog(NofUpdate.getContext(), "正在努力更新...", fileSizeInMb+"");
                }
                showNotification();
            }

            @Override
            public void onError(String msg) {
                Log.i("nof", "download error");
                NofProgressDialogUtils.cancel();
                // Cancels the dialog and stops the service, then shows a toast asking the user to
                // retry.
                stopService();
                // TODO: 回调下载失败
                Toast.makeText(NofDownloadService.this, "可能由于您的网络原因导致下载失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProcess(int process) {
                Log.i("nof", "download process: " + process);
                NofProgressDialogUtils.updateProgress(process);
            }

            @Override
            public void onSuccess() {
                Log.i("nof", "download success");
                NofProgressDialogUtils.cancel();
                stopService();
                closeNotification();
                // Only file names ending in ".apk" lead to install; a foreground app installs
                // directly, otherwise a notification lets the user start the install.
                if (updateEntity.getFileName().endsWith(".apk")) {
                    File file = new File(updateEntity.getDownloadDir() + File.separator + updateEntity.getFileName());
                    if (NofUpdateUtils.isAppOnForeground(NofDownloadService.this)) {
                        boolean result = updateEntity.install(NofDownloadService.this, file);
                        Log.i("nof", "installResult: " + result);
                    } else {
                        showDownloadCompleteNotification(file);
                    }
                }
            }
        }

    }


    private Notification.Builder getNotificationBuilder() {
        // On Android O and later a notification channel is required; it is created on
        // notificationManager, which must already be assigned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建NotificationChannel 参数3表示重要度 默认
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_TAG, "更新", NotificationManager.IMPORTANCE_DEFAULT);
            //设置通知出现时的闪光（如果 android 设备支持的话）
            notificationChannel.enableLights(true);

            //创建NotificationChannel
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(NofUpdate.getContext(), CHANNEL_TAG);
        } else {
            builder = new Notification.Builder(NofUpdate.getContext());
        }
        // Ongoing makes the notification impossible for the user to swipe away while the download
        // runs.
        builder.setContentTitle(NofUpdateUtils.getAppName(NofUpdate.getContext()))
                .setContentText("正在下载更新包...")
                .setLargeIcon(NofUpdateUtils.drawable2Bitmap(NofUpdateUtils.getAppIcon(this)))
                .setSmallIcon(R.drawable.nof_avatar)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis());
        return builder;

    }

    public void showNotification() {
        notificationManager = (NotificationManager) NofUpdate.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder is created once and reused, so the completion notification edits the same
        // builder.
        if (builder == null) {
            builder = getNotificationBuilder();
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void closeNotification() {
        if (notificationManager != null) {
            // cancelAll removes every notification this app has posted, not just NOTIFICATION_ID.
            notificationManager.cancelAll();
        }
    }

    /**
     * 下载完成，更新通知
     */
    public void showDownloadCompleteNotification(File file) {
        Intent intent = NofInstallUtils.getInstallAppIntent(this, file);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request code
        // 0, and FLAG_IMMUTABLE stops the install intent from being altered.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (builder == null) {
            builder = getNotificationBuilder();
        }
        // setProgress(0, 0, false) removes any progress bar, and the content intent makes a tap
        // launch the install.
        builder.setContentIntent(pendingIntent)
                .setContentTitle(NofUpdateUtils.getAppName(this))
                .setContentText("下载完成，点击安装")
                .setProgress(0, 0, false);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }


}
