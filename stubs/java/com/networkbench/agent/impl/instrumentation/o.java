package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: a tracer class
 * under its shrunk name that AbstractMvpFragment imports and calls nothing of.
 */
public class o {
}
