package com.unicom.xiaowo.inner.ipflow.interfaces;

/**
 * Stand-in for the part of the unicom free-flow SDK that the first commit lacks (no registry serves the SDK):
 * gets a result code and the result text of an SDK call.
 */
public interface SdkResult {

    void onResult(int code, String result);
}
