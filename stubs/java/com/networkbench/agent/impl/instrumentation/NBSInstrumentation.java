package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the URLConnection hook. It watches nothing and hands the connection back as it got it.
 */
public class NBSInstrumentation {

    /** Returns the opened connection, ready to use. */
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
