/*
 * Hashes a string to the lowercase hex MD5 of its UTF-8 bytes.
 */
package com.ralvador.news.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 字符串的 MD5（32 位小写十六进制）。
 */
public class HashUtils {

    public static String hash(String text) {
        // null maps to an empty string, not to a hash.
        if (text == null) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger with signum 1 reads the digest as unsigned, and %032x pads leading zero
            // nibbles so the length is always 32.
            return String.format(Locale.US, "%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the result is the shorter hex of String.hashCode.
            return Integer.toHexString(text.hashCode());
        }
    }
}
