package com.networkbench.agent.impl.trace2;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the kinds of traces and how they ran.
 */
public class TraceDefinitions {

    /** What a root trace measures; BLANK roots also carry the network requests of their time. */
    public enum Category {
        OTHER, BLANK
    }

    /** The kind written into a trace's json. */
    public enum TraceKind {
        NETWORK(1);

        private final int mValue;

        TraceKind(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /** Whether a traced call ran on the calling thread or on another one. */
    public enum ExecutionMode {
        ASYNC(2);

        private final int mValue;

        ExecutionMode(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
