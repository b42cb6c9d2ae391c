package com.renbenix.sdk.core;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the part of the renbenix pay SDK that the first commit lacks (no registry serves the SDK): what the SDK keeps while it runs (the app
 * context, the activity that asked to pay, the SDK's own pay activity, the apk download).
 */
public class SdkContext {

    private static final SdkContext sInstance = new SdkContext();

    public Context context;
    public Activity currentActivity;
    public Activity payActivity;

    private long mDownloadId = -1;

    public static SdkContext getInstance() {
        return sInstance;
    }

    public long getDownloadId() {
        return mDownloadId;
    }

    public void setDownloadId(long downloadId) {
        mDownloadId = downloadId;
    }
}
