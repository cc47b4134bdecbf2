/*
 * Starts installing a downloaded APK. On Android 8.0 and later, when the app may not yet request
 * package installs, install opens the unknown-sources settings for this package, registers an
 * activity callback that retries once that screen returns with permission granted, and returns
 * false; otherwise it launches the installer at once and returns true.
 */
package com.teldetro.gamesdk.update.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.teldetro.game.sdk.NofActivityCallbackAdapter;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.update.NofUpdate;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;

import java.io.File;
import java.io.IOException;

public class NofInstallUtils {

    /**
     * 安装apk，8.0以上未允许安装未知来源应用时先跳去开启
     */
    public static boolean install(final Context context, final File file) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
            // NofUpdate's context must be an Activity here, since the settings screen is started
            // for a result.
            final Activity activity = (Activity) NofUpdate.getContext();
            // This fires only if the host activity forwards onActivityResult through
            // NofPlatform.nofOnActivityResult to NofSDK.
            NofSDK.getInstance().setActivityCallback(new NofActivityCallbackAdapter() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(requestCode, resultCode, data);
                    if (requestCode != Constants.REQUEST_INSTALL_PACKAGES) {
                        return;
                    }
                    //设置页的返回码不表示是否已允许，以当前权限为准
                    if (context.getPackageManager().canRequestPackageInstalls()) {
                        context.startActivity(getInstallAppIntent(context, file));
                    } else {
                        NofUtils.showToast(activity, "为了游戏能够正常升级，请允许安装未知来源应用");
                    }
                }
            });
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName())), Constants.REQUEST_INSTALL_PACKAGES);
            return false;
        }
        context.startActivity(getInstallAppIntent(context, file));
        return true;
    }

    /**
     * 安装apk的Intent，7.0以上用FileProvider
     */
    public static Intent getInstallAppIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".nofFileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        NofLogUtils.i("install uri:" + uri);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
}
