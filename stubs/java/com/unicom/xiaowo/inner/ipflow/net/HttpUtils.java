package com.unicom.xiaowo.inner.ipflow.net;

import com.unicom.xiaowo.inner.ipflow.log.base.Logger2;

import org.apache.http.HttpEntity;

/**
 * Stand-in for the part of the unicom free-flow SDK that the first commit lacks (no registry serves the SDK):
 * the upload of its analytics logs. Plain: it sends nothing.
 */
public class HttpUtils {

    public static void post(String url, HttpEntity entity) {
        Logger2.debug("log not sent (analytics stand-in): " + url);
    }
}
