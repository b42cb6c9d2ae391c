// Stand-in for the volley2 library's log helper (VolleyLog; a Volley fork no registry serves).
package com.android.volley2;

import android.util.Log;

import java.util.Locale;

/**
 * volley2 的日志。
 */
public class VolleyLog {
    public static final String TAG = "Volley";

    /** 调试日志，format 同 String.format。 */
    public static void d(String format, Object... args) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, String.format(Locale.US, format, args));
        }
    }
}
