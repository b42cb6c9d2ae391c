package com.networkbench.agent.impl.util;

import android.text.TextUtils;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: url and status rules of the request
 * traces. The stand-in ignores only requests without a url and reports every status as it is.
 */
public class HttpUtils {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** Requests that are left out of the traces. */
    public static boolean isIgnoredUrl(String url) {
        return TextUtils.isEmpty(url);
    }

    /** Whether a failed status is still reported as success (never, here). */
    public static boolean shouldReportAsSuccess(int statusCode, String url) {
        return false;
    }
}
