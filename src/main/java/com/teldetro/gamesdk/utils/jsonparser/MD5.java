/*
 * Produces the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters, turning either
 * checked exception into a RuntimeException.
 */
package com.teldetro.gamesdk.utils.jsonparser;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5() {
    }

    /**
     * 32位小写md5
     */
    public static String getMD5String(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // High nibble then low nibble; the 0x0f mask clears sign bits, e.g. byte -93
                // (0xA3): -93 >> 4 is -6, & 0x0f is 10 giving 'a', and -93 & 0x0f is 3, so "a3".
                sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
