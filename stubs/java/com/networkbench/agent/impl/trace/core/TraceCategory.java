package com.networkbench.agent.impl.trace.core;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the category of a traced method, from its
 * instrumentation flags.
 */
public class TraceCategory {

    public enum Type {
        OTHER(0), NETWORK(1), CUSTOM(2);

        private final int mValue;

        Type(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
