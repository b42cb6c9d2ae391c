/*
 * Static wrappers over android.util.Log that use the caller's tag. d, debug, log and print write
 * at debug level, and info writes at info level. error writes at error level; when the message is
 * a Throwable, it logs the throwable's message together with its stack trace.
 */
package com.alvoro.core;

import android.util.Log;

/**
 * 日志输出。对象参数按 String.valueOf 输出，Throwable 带上堆栈。
 */
public class Logger {

    public static void d(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void print(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, Object message) {
        if (message instanceof Throwable) {
            Log.e(tag, ((Throwable) message).getMessage(), (Throwable) message);
        } else {
            Log.e(tag, String.valueOf(message));
        }
    }
}
