package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the fragment tracer. It measures nothing.
 */
public class NBSFragmentSession {

    private static final NBSFragmentSession sInstance = new NBSFragmentSession();

    /** The one tracer. */
    public static NBSFragmentSession getInstance() {
        return sInstance;
    }

    /** The fragment is being created. */
    public static void fragmentOnCreateBegin(String fragmentName) {
    }

    /** The fragment starts. */
    public void fragmentSessionStarted(String fragmentName) {
    }

    /** The fragment paused, visible or not. */
    public void fragmentSessionPause(String fragmentName, boolean visible) {
    }
}
