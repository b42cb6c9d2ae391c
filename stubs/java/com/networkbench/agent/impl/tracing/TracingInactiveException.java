package com.networkbench.agent.impl.tracing;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: thrown when a trace is asked for while no
 * event is being traced.
 */
public class TracingInactiveException extends Exception {
}
