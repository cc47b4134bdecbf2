/*
 * Thin wrappers over a private SharedPreferences file chosen by the caller. Reads fall back to
 * false or "" when the key is absent, and setParam writes only Boolean or String values,
 * committing with apply, which updates memory at once and writes to disk in the background.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class NofSharedPreferencesUtils {

    private NofSharedPreferencesUtils() {
    }

    public static boolean getBool(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static String getString(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * 保存Boolean或String
     */
    public static void setParam(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        // Any other value type leaves the editor empty, so apply then changes nothing.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }
}
