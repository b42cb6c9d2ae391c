package com.renbenix.sdk.util;

import android.os.Build;

/**
 * Stand-in for the part of the renbenix pay SDK that the first commit lacks (no registry serves the SDK): facts about the device sent with SDK requests.
 */
public class DeviceInfo {

    /** The device model. */
    public static String getDeviceName() {
        return Build.MODEL;
    }

    /** The Android release, e.g. "9". */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
