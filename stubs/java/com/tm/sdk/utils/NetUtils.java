package com.tm.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.unicom.xiaowo.inner.ipflow.util.DeviceInfo;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * device and network helpers.
 */
public class NetUtils {

    private static final String TAG = "NetUtils";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The SIM's IMSI; "" without a SIM or where the app may not read it. */
    public static String getImsi(Context context) {
        return DeviceInfo.getImsi(context);
    }

    /** The device id; "" where the app may not read it. */
    public static String getImei(Context context) {
        return DeviceInfo.getImei(context);
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /** Number of CPU cores. */
    public static int getCpuInfo() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** Largest heap the app may use, in bytes. */
    public static long getMemoryInfo() {
        return Runtime.getRuntime().maxMemory();
    }

    /** Now, in milliseconds since the epoch. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static void onServiceStatusChanged(int oldStatus, int newStatus) {
        if (oldStatus != newStatus) {
            Logger2.debug(TAG, "service status " + oldStatus + " -> " + newStatus);
        }
    }
}
