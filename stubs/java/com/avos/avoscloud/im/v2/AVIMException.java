package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud IM SDK (not served): why an IM request failed.
 */
public class AVIMException extends Exception {

    private final int mAppCode;

    public AVIMException(int appCode, String message) {
        super(message);
        mAppCode = appCode;
    }

    /** The app-level error code. */
    public int getAppCode() {
        return mAppCode;
    }
}
