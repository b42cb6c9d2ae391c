package com.networkbench.agent.impl.trace;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: one finished custom event: its trace tree,
 * when it started and its name.
 */
public class EventAction {

    public final TraceTree tree;
    public final long startTime;
    public final String name;

    public EventAction(TraceTree tree, long startTime, String name) {
        this.tree = tree;
        this.startTime = startTime;
        this.name = name;
    }
}
