package com.networkbench.agent.impl.net.http;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the older package name of the traced
 * HTTP request; the class itself is {@link com.networkbench.agent.impl.network.http.HttpTransaction}.
 */
public class HttpTransaction extends com.networkbench.agent.impl.network.http.HttpTransaction {
}
