package com.unicom.xiaowo.inner.ipflow.log.base;

import android.util.Log;

/**
 * Stand-in for the part of the unicom free-flow SDK that the first commit lacks (no registry serves the SDK):
 * its log helper, writing to the Android log.
 */
public class Logger2 {

    private static final String TAG = "ipflow";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
