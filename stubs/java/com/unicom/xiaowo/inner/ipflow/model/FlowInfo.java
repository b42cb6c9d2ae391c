package com.unicom.xiaowo.inner.ipflow.model;

/**
 * Stand-in for the part of the unicom free-flow SDK that the first commit lacks (no registry serves the SDK):
 * the user's flow info (the data is the server's json array as text).
 */
public class FlowInfo extends CheckResult {

    private String mData;

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }
}
