/*
 * Downloads an update APK with the system DownloadManager and opens the package installer once the
 * download-complete broadcast for it arrives. Callers chain setWeakActivity and setUpdateUrl, then
 * must call build(), which gets the DownloadManager and registers DownloadReceiver, before
 * download(). download() stores enqueueId and apkFile, which the receiver's install path later
 * reads to match the broadcast and build the install URI. Server config can instead send the user
 * to the system browser, in which case the receiver is unregistered and nothing is enqueued. On
 * Android 8.0 and later, if the app may not install packages, the user is sent to the settings
 * screen, and the install is retried from an activity-result callback.
 */
package com.teldetro.gamesdk.updater;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.teldetro.game.sdk.NofActivityCallbackAdapter;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 更新管理者
 */
public class UpdateManager {

    /**
     * 建造者
     */
    public static class Builder {

        /**
         * Every method dereferences get() without a null check, so the activity must still be
         * alive whenever build(), download() or the receiver runs.
         */
        private WeakReference<Activity> weakActivity;
        private String updateUrl;
        private DownloadManager downloadManager;
        /**
         * Id returned by enqueue in download(); it stays 0 until then. installApk compares the
         * broadcast's id with it, and the progress query filters on it.
         */
        private long enqueueId;
        private DownloadReceiver downloadReceiver;
        /**
         * Target path of the APK, also used directly by the Android 7.0+ FileProvider branch of
         * installApk.
         */
        private File apkFile;

        public class DownloadReceiver extends BroadcastReceiver{

            @Override
            public void onReceive(final Context context, final Intent intent) {
                NofLogUtils.i("receive a download complete info");
                // Unregistering on the first completion broadcast, before knowing which download
                // finished, means only one broadcast is ever handled; installApk then decides by
                // id and status whether anything is installed.
                context.unregisterReceiver(downloadReceiver);

                // From Android 8.0, installing an APK needs the per-app "install unknown apps"
                // permission, which canRequestPackageInstalls reports.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                    boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                    if(!haveInstallPermission){
                        // 访问未知应用的权限默认没开启，跳去开启访问未知来源应用权限的界面
                        NofSDK.getInstance().setActivityCallback(new NofActivityCallbackAdapter(){
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                super.onActivityResult(requestCode, resultCode, data);
                                // The permission is read again instead of trusting resultCode; a
                                // different request code or a still-missing permission shows the
                                // toast and no install happens.
                                if(requestCode== Constants.REQUEST_INSTALL_PACKAGES && context.getPackageManager().canRequestPackageInstalls()){
                                    installApk(context,intent);
                                }else{
                                    NofUtils.showToast(context,"为了游戏能够正常升级，请允许安装未知来源应用");
                                }
                            }
                        });
                        ((Activity)context).startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName())), Constants.REQUEST_INSTALL_PACKAGES);
                    }else{
                        installApk(context,intent);
                    }
                }else{
                    installApk(context,intent);
                }
            }
        }

        /**
         * 设置Activity
         */
        public Builder setWeakActivity(Activity activity) {
            this.weakActivity = new WeakReference<>(activity);
            return this;
        }

        /**
         * 设置下载的url
         */
        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        /**
         * 初始化
         */
        public Builder build(){
            // The receiver is registered here, before download() enqueues anything, so the
            // completion broadcast cannot be missed.
            downloadManager = (DownloadManager) weakActivity.get().getSystemService(Context.DOWNLOAD_SERVICE);
            downloadReceiver = new DownloadReceiver();
            weakActivity.get().registerReceiver(downloadReceiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            return this;
        }

        private String getApkName(String url) {
            String regex = ".*/(.*.apk)";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            if(matcher.find()){
                return matcher.group(1);
            }else{
                return "app.apk";
            }
        }

        /**
         * 开始下载
         */
        public void download() {
            // The checks run in this order: URL first, then the activity, then whether build() was
            // called. Each one throws before any download state is touched.
            if (TextUtils.isEmpty(updateUrl)) {
                throw new NullPointerException("updateUrl 不能为空");
            }

            if (weakActivity == null) {
                throw new NullPointerException("需要传入Activity");
            }
            if (downloadReceiver == null) {
                throw new RuntimeException("先调用build()方法初始化");
            }

            //更新机制：更新类型和下载类型
            if (NofBaseInfo.configBean.getData() != null && NofBaseInfo.configBean.getData().getGame_version() != null) {
                String updateType = NofBaseInfo.configBean.getData().getGame_version().getUpdate_type();
                if (!"1".equals(updateType)) {
                    String downloadType = NofBaseInfo.configBean.getData().getGame_version().getDownload_type();
                    if ("1".equals(downloadType)) {//系统浏览器下载
                        // No DownloadManager completion will come for a browser download, so the
                        // receiver is released here.
                        weakActivity.get().unregisterReceiver(downloadReceiver);
                        NofViewControl.getInstance().showSystemWebView(NofBaseInfo.getActivity(), updateUrl);
                        return;
                    }
                }
            }

            Uri uri = Uri.parse(updateUrl);
            String apkName = getApkName(updateUrl);

            //设置apk存储位置和名称
            File apkParentDir = weakActivity.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            apkFile = new File(apkParentDir,apkName);
            NofLogUtils.i("apkFile:"+apkFile);
            if(apkFile.exists()){//如果存在就删除
                NofLogUtils.i("del old apk");
                apkFile.delete();
            }

            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(NofUtils.getAppName(weakActivity.get()));
            //通知栏可见，下载中和下载完成后都可见
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(weakActivity.get(), Environment.DIRECTORY_DOWNLOADS,apkName);
            //设置apk类型
            request.setMimeType("application/vnd.android.package-archive");
            // The id is kept in a field so the later completion broadcast and progress queries can
            // be matched to this request.
            enqueueId = downloadManager.enqueue(request);
            NofLogUtils.i("enqueueId:"+enqueueId);

            NofUtils.showToast(weakActivity.get(),"开始下载...");
        }


        /**
         * On each change notification, re-queries this download by enqueueId and logs the bytes
         * received and the fraction done.
         */
        public class DownloadChangeObserver extends ContentObserver {
            public DownloadChangeObserver(Handler handler) {
                super(handler);
            }

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                updateView();
            }

            private void updateView() {
                // 把下载进度显示在控制台
                int[] bytesAndStatus = new int[]{0, 0, 0};
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(enqueueId);
                Cursor c = null;
                try {
                    c = downloadManager.query(query);
                    float byteAll = 0;
                    if (c != null && c.moveToFirst()) {
                        // 字节为单位
                        bytesAndStatus[0] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        // byteAll is a float, so the division below gives a fraction rather than
                        // integer 0. For example, 512 of 2048 bytes logs 0.25.
                        byteAll = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    }
                    NofLogUtils.i("has download size:" + bytesAndStatus[0]);

                    NofLogUtils.i("has download:" + (bytesAndStatus[0]/byteAll));

                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }

        /**
         * Installs only when the broadcast's id (default -1) equals enqueueId and the download
         * finished successfully. The URI form depends on API level: below 23 it is
         * DownloadManager's own URI, below 24 a file URI from the queried local path, and from 24
         * a FileProvider URI under authority package name plus ".nofFileProvider" with read
         * permission granted to the installer. FLAG_ACTIVITY_NEW_TASK lets the installer start
         * from a non-activity context.
         */
        private void installApk(Context context,Intent intent) {
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            NofLogUtils.i("downloadApkId:" + downloadApkId);
            Intent install = new Intent();
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setAction(Intent.ACTION_VIEW);
            //判断是否是apk下载成功的广播（下载失败也会发出该广播）
            if (downloadApkId == enqueueId && queryDownloadedApk(context, downloadApkId) != null) {
                Uri uri;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//< 23 6.0
                    uri = downloadManager.getUriForDownloadedFile(downloadApkId);
                }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){// >= 23 < 24 7.0
                    uri = Uri.fromFile(queryDownloadedApk(context, downloadApkId));
                }else{
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(context,context.getPackageName()+".nofFileProvider",apkFile);
                }

                NofLogUtils.i("uri:" + uri);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(install);
            }
        }


        /**
         * Returns null when the id is -1, when no row with that id has status STATUS_SUCCESSFUL,
         * or when its local URI is empty. Because of the status filter, failed downloads (which
         * also send the completion broadcast) yield null.
         */
        private File queryDownloadedApk(Context context, long downloadApkId) {
            File targetApkFile = null;
            DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadApkId != -1) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadApkId);
                query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
                Cursor cur = downloader.query(query);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (!TextUtils.isEmpty(uriString)) {
                            targetApkFile = new File(Uri.parse(uriString).getPath());
                        }
                    }
                    cur.close();
                }
            }
            return targetApkFile;
        }
    }

}
