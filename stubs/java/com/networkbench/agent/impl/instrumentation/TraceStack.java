package com.networkbench.agent.impl.instrumentation;

import java.util.Stack;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the per-thread stack of open traces.
 */
public class TraceStack<T> extends Stack<T> {
}
