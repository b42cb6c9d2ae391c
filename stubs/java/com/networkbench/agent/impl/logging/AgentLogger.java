package com.networkbench.agent.impl.logging;

import android.util.Log;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the agent's logger, writing to the
 * Android log.
 */
public class AgentLogger {

    private static final String TAG = "NBSAgent";

    public void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
