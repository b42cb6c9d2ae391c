package com.networkbench.agent.impl.trace2;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: is told when a root trace completes.
 */
public interface Tracer {

    void onTraceComplete(RootTrace trace);
}
