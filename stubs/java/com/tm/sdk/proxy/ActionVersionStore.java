package com.tm.sdk.proxy;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * keeps the version of the last JS action fetched.
 */
public class ActionVersionStore {

    private volatile String mActionVersion;

    public void setActionVersion(String actionVersion) {
        mActionVersion = actionVersion;
    }
}
