package com.ralvador.core.executor;

import com.ralvador.core.task.TaskExecutor;

/**
 * 后台线程池，与 {@link TaskExecutor} 是同一个。
 */
public class AppExecutors extends TaskExecutor {
}
