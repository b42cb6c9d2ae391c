package com.networkbench.agent.impl.logging;

import android.util.Log;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the agent's static log calls, writing to
 * the Android log.
 */
public class Log2 {

    private static final String TAG = "NBSAgent";

    public static void verbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
