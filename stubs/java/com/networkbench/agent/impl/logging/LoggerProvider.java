package com.networkbench.agent.impl.logging;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: hands out the agent's one logger.
 */
public class LoggerProvider {

    private static final AgentLogger sLogger = new AgentLogger();

    public static AgentLogger getLogger() {
        return sLogger;
    }
}
