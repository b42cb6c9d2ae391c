/*
 * Holds one shared fixed pool of worker threads that BackgroundTask and other callers submit
 * Runnables to.
 */
package com.ralvador.core.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用共用的后台线程池。
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * Four threads; any extra tasks wait in the pool's queue until a thread is free.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
