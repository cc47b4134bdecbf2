/*
 * Static helpers that read a text file from the app's assets and put plain text on the clipboard.
 */
package com.teldetro.game.sdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class NofSDKTools {

    /**
     * 读取assets下的配置文件内容，读取失败返回空字符串
     */
    public static String getAssetConfigs(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        // Lines are joined without separators, e.g. "{" and "}" give "{}"; on a missing file the
        // error is printed and the text read so far, usually empty, is returned.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 复制文本到剪贴板
     */
    public static void copyToClipBoard(Activity activity, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("nof", text));
    }
}
