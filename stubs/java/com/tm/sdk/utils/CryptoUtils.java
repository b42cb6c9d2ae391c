package com.tm.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * its text codec. The SDK's keyed cipher is not in this build: texts travel URL-safe Base64-encoded,
 * and decrypt only undoes that encoding (the key is not used).
 */
public class CryptoUtils {

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    /** The text for a url or form field; "" for null. */
    public static String encrypt(String text) {
        return text == null ? "" : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    /** Same as {@link #encrypt(String)}. */
    public static String encode(String text) {
        return encrypt(text);
    }

    /** The text {@link #encrypt(String)} made; throws on text that is not such a form. */
    public static String decrypt(String key, String content) throws Exception {
        return new String(Base64.decode(content, FLAGS), StandardCharsets.UTF_8);
    }
}
