package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the trace unit type of the
 * _nbs_trace field the agent adds to AbstractMvpFragment; nothing calls it.
 */
public class NBSTraceUnit {
}
