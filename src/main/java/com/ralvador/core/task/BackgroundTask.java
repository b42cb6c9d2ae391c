/*
 * Runs a Runnable on the shared TaskExecutor pool and then, if set, posts a finishing Runnable to
 * the main thread. Set onFinish before start, because the worker reads it only after the task
 * ends.
 */
package com.ralvador.core.task;

import android.os.Handler;
import android.os.Looper;

/**
 * 在后台线程执行一段任务，完成后（可选）在主线程执行收尾。
 */
public class BackgroundTask {

    private final Runnable mTask;
    /**
     * Not final, so it can be set after create; it must be set before start.
     */
    private Runnable mOnFinish;

    private BackgroundTask(Runnable task) {
        mTask = task;
    }

    public static BackgroundTask create(Runnable task) {
        return new BackgroundTask(task);
    }

    /** 任务结束后在主线程执行。 */
    public BackgroundTask onFinish(Runnable onFinish) {
        mOnFinish = onFinish;
        return this;
    }

    public void start() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mTask.run();
                } finally {
                    // A new Handler on the main looper makes the finish step run on the main
                    // thread whichever pool thread ran the task.
                    if (mOnFinish != null) new Handler(Looper.getMainLooper()).post(mOnFinish);
                }
            }
        });
    }
}
