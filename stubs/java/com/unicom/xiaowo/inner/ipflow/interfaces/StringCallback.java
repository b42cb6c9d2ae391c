package com.unicom.xiaowo.inner.ipflow.interfaces;

/**
 * Stand-in for the part of the unicom free-flow SDK that the first commit lacks (no registry serves the SDK):
 * gets a text result.
 */
public interface StringCallback {

    void onResult(String result);
}
