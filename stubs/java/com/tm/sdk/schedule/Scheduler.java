package com.tm.sdk.schedule;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * runs scheduled tasks on one background thread.
 */
public class Scheduler {

    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "tm-scheduler");
        t.setDaemon(true);
        return t;
    });

    /** Runs the task after its delay, then every interval (once when the interval is not positive). */
    public TaskHandle schedule(final ScheduledTask task) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        };
        long interval = task.getIntervalMs();
        if (interval > 0) {
            return new TaskHandle(task, mExecutor.scheduleAtFixedRate(run, task.getDelayMs(), interval, TimeUnit.MILLISECONDS));
        }
        return new TaskHandle(task, mExecutor.schedule(run, task.getDelayMs(), TimeUnit.MILLISECONDS));
    }
}
