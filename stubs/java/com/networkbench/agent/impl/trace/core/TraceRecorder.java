package com.networkbench.agent.impl.trace.core;

import com.networkbench.agent.impl.instrumentation.Trace;
import com.networkbench.agent.impl.instrumentation.TraceStack;

import java.util.List;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: keeps the open trace of each thread.
 */
public class TraceRecorder {

    /** Makes the trace the thread's open trace and pushes it on the thread's stack. */
    public static void pushTrace(Trace trace, ThreadLocal<Trace> current, ThreadLocal<TraceStack<Trace>> stacks) {
        current.set(trace);
        TraceStack<Trace> stack = stacks.get();
        if (stack == null) {
            stack = new TraceStack<>();
            stacks.set(stack);
        }
        stack.push(trace);
    }

    /** The category named by the flags (e.g. "CUSTOM"); OTHER when none is named or flags is null. */
    public static TraceCategory.Type getCategory(List<String> flags) {
        if (flags != null) {
            for (TraceCategory.Type type : TraceCategory.Type.values()) {
                for (String flag : flags) {
                    if (type.name().equalsIgnoreCase(flag)) {
                        return type;
                    }
                }
            }
        }
        return TraceCategory.Type.OTHER;
    }
}
