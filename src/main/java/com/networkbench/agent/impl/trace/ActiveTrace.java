/*
 * A trace node in an event's trace tree that finishes at most once. On completion it hands itself
 * to its owning EventTracer, which records it in that event's TraceTree. Its counters hold the
 * request and error tallies that TraceTree adds up.
 */
package com.networkbench.agent.impl.trace;

import com.networkbench.agent.impl.trace2.RootTrace;
import com.networkbench.agent.impl.tracing.TracingInactiveException;

public class ActiveTrace extends RootTrace {
    public int subtype = 0;
    public EventTracer eventTracer;
    public int requestCount = 0;
    public int errorCount2 = 0;

    public ActiveTrace() {
    }

    @Override
    public void complete() throws TracingInactiveException {
        // The completed flag makes this one-shot: a second call only logs, so the tree never sees
        // the same trace twice.
        if (this.completed) {
            log.error("Attempted to complete trace doule, uuid is " + this.uuid.toString());
        } else {
            this.completed = true;
            try {
                this.eventTracer.recordTrace(this);
            } catch (Exception e) {
                this.log.error("not complete the tracer:" + e.getMessage());
            }

        }
    }
}
