/*
 * Static wrappers over android.util.Log that take a tag and turn the message into text with
 * String.valueOf. log, d, debug, logText, logObject and print write at debug level, and info and
 * logInfo at info level. Both error overloads write at error level.
 */
package com.alvoro.core;

import android.util.Log;

/**
 * 日志输出。对象参数按 String.valueOf 输出。
 */
public class Logger2 {

    public static void log(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logInfo(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logText(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logObject(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void print(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, Object message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * Unlike the Object overload, this overload passes the Throwable to Log.e, so its stack trace
     * is logged too.
     */
    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
