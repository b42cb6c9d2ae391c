package com.tm.sdk.model;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * why the proxy could not start, with its error code.
 */
public class ProxyException extends Exception {

    private final int mErrorCode;

    public ProxyException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
