package com.networkbench.agent.impl.trace;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the base of the agent's event tracers.
 */
public abstract class Tracer {
}
