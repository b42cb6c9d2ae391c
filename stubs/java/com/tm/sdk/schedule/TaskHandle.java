package com.tm.sdk.schedule;

import java.util.concurrent.ScheduledFuture;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * a scheduled task and the means to cancel it.
 */
public class TaskHandle {

    private final ScheduledTask mTask;
    private final ScheduledFuture<?> mFuture;

    TaskHandle(ScheduledTask task, ScheduledFuture<?> future) {
        mTask = task;
        mFuture = future;
    }

    public ScheduledTask getTask() {
        return mTask;
    }

    public void cancel() {
        mFuture.cancel(false);
    }
}
