package com.unicom.xiaowo.inner.ipflow.listener;

import com.unicom.xiaowo.inner.ipflow.model.FlowInfo;

/**
 * Stand-in for the part of the unicom free-flow SDK that the first commit lacks (no registry serves the SDK):
 * gets the user's flow info (code 0 when the server answered, 1 otherwise).
 */
public interface FlowInfoListener {

    void onResult(Integer code, Boolean hasMessage, FlowInfo flowInfo);
}
