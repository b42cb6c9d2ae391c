package com.tm.sdk.schedule;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * a task the {@link Scheduler} runs after a delay and then every interval.
 */
public abstract class ScheduledTask {

    protected abstract void run();

    protected abstract long getIntervalMs();

    protected abstract long getDelayMs();
}
