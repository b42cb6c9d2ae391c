/*
 * Builds an in-app scheme string from PREFIX, an action and an optional path; an empty action
 * yields null.
 */
package com.ralvador.library.util;

import android.text.TextUtils;

/**
 * 应用内 scheme 的拼接：shanglan://action/path。
 */
public class GlobalScheme {

    public static final String PREFIX = "shanglan://";

    public static String buildScheme(String action, String path) {
        if (TextUtils.isEmpty(action)) return null;
        // Action "a" with path "b" gives PREFIX + "a/b", and an empty path gives PREFIX + "a".
        return PREFIX + action + (TextUtils.isEmpty(path) ? "" : "/" + path);
    }
}
