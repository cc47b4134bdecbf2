/*
 * Installs an APK file only after checking that it exists, is a regular file and that its path
 * ends in ".apk".
 */
package com.teldetro.gamesdk.update.install;

import android.content.Context;

import com.teldetro.gamesdk.update.util.NofInstallUtils;

import java.io.File;
import java.io.IOException;

public class NofInstaller implements INofInstallListener {
    @Override
    public boolean onInstallApk(Context context, File file) {
        // A file that fails these checks is never handed to the installer and falls through to
        // return false.
        if (isApkFileValid(file)) {
            try {
                return NofInstallUtils.install(context, file);
            } catch (IOException e) {
                // An IOException thrown by the installer is printed and also ends in false.
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean isApkFileValid(File file) {
        return file.exists() && file.isFile() && String.valueOf(file).endsWith(".apk");

    }
}
