package com.tm.sdk.model;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * one crash record of the SDK: whether the SDK crashed, a summary and the log. The SDK's crash
 * catcher that fills it is not in this build.
 */
public class CrashInfo {

    private boolean mFromSdk;
    private String mSummary;
    private byte[] mLogData;

    public boolean getFromSdk() {
        return mFromSdk;
    }

    public String getSummary() {
        return mSummary;
    }

    public byte[] getLogData() {
        return mLogData;
    }
}
