package com.unicom.xiaowo.inner.ipflow.listener;

import com.unicom.xiaowo.inner.ipflow.model.CheckResult;

/**
 * Stand-in for the part of the unicom free-flow SDK that the first commit lacks (no registry serves the SDK):
 * gets the result of a user check (the server's code, or 1 error, 2 timeout, 5 no answer).
 */
public interface UserCheckListener {

    void onResult(Integer code, CheckResult result);
}
