/*
 * The path is built once when the class loads, so AppCore must already hold its application by
 * then.
 */
package com.ralvador.core;

import java.io.File;

/**
 * 日志文件的位置（应用缓存目录下的 log 目录）。
 */
public class LogConfig {

    public static final String LOG_PATH = AppCore.getApplication().getCacheDir() + File.separator + "log";
}
