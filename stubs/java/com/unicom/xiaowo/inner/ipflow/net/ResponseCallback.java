package com.unicom.xiaowo.inner.ipflow.net;

import java.io.InputStream;

/**
 * Stand-in for the part of the unicom free-flow SDK that the first commit lacks (no registry serves the SDK):
 * gets the answer of a request (a null stream when the status was not 200).
 */
public interface ResponseCallback {

    void onResponse(InputStream response);

    void onFailure(Exception exception);
}
