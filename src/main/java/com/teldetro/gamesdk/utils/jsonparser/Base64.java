/*
 * Decodes a Base64 string with Android's DEFAULT flags; malformed input throws
 * IllegalArgumentException.
 */
package com.teldetro.gamesdk.utils.jsonparser;

/**
 * 标准Base64解码
 */
public class Base64 {

    private Base64() {
    }

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
