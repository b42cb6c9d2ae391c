package com.networkbench.agent.impl.instrumentation;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerProvider;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: one traced method or event segment:
 * its id, its parent and children, its thread and its times.
 */
public class Trace {

    public final UUID uuid = UUID.randomUUID();
    public UUID parentId;
    public String name;
    public long threadId;
    public String threadName;
    public long beginTime;
    public long endTime;
    public long entryTimestamp;
    public long exitTimestamp;
    /** Set once the trace was handed to its tree. */
    public boolean completed;
    /** Set once the trace was handed to its tracer. */
    public boolean finished;
    protected final AgentLogger log = LoggerProvider.getLogger();
    private final Set<UUID> mChildIds = Collections.synchronizedSet(new LinkedHashSet<UUID>());

    /** Links a child trace by its id. */
    public void addChild(Trace child) {
        mChildIds.add(child.uuid);
    }

    /** The ids of the child traces, in the order they were added. */
    public Set<UUID> getChildIds() {
        return mChildIds;
    }

    /** Same as {@link #getChildIds()}. */
    public Set<UUID> getChildren() {
        return getChildIds();
    }
}
