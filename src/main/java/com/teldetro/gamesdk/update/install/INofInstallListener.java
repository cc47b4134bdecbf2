/*
 * Contract for installing a downloaded APK file, reporting success as a boolean.
 */
package com.teldetro.gamesdk.update.install;

import android.content.Context;

import java.io.File;

public interface INofInstallListener {
    /**
     * 安装APK
     */
    boolean onInstallApk(Context context, File file);


}
