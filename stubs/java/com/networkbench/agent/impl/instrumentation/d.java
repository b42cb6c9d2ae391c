package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the fragment tracer under its shrunk
 * name. It measures nothing.
 */
public class d {

    private static final d sInstance = new d();

    /** The one tracer. */
    public static d b() {
        return sInstance;
    }

    /** The fragment starts. */
    public void a(String fragmentName) {
    }

    /** The fragment paused, visible or not. */
    public void a(String fragmentName, boolean visible) {
    }
}
