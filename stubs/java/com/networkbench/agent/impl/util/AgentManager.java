package com.networkbench.agent.impl.util;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the agent's settings. Nothing starts the
 * agent in this build, so it stays disabled.
 */
public class AgentManager {

    private static final AgentConfig sConfig = new AgentConfig();

    public static AgentConfig config() {
        return sConfig;
    }

    /** The agent's switches. */
    public static class AgentConfig {

        private boolean mEnabled;

        public boolean isEnabled() {
            return mEnabled;
        }
    }
}
