/*
 * A singleton wraps one cached thread pool. execute reuses an idle thread or starts a new one, so
 * long-running connection tasks do not block each other.
 */
package com.ralvador.library.im.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 长连接的后台线程池：每个连接任务一直占用一个线程直到连接关闭，所以线程按需创建。
 */
class IMExecutor {

    private static final IMExecutor sInstance = new IMExecutor();

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private IMExecutor() {
    }

    static IMExecutor getInstance() {
        return sInstance;
    }

    /** 在后台线程执行任务。 */
    void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
