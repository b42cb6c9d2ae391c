package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the fragment start hook under its
 * shrunk name. It measures nothing.
 */
public class n {

    /** The fragment is being created. */
    public static void b(String fragmentName) {
    }
}
