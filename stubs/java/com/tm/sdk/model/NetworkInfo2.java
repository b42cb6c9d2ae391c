package com.tm.sdk.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tm.sdk.utils.NetUtils;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * the device's current network: its type and the SIM's IMSI.
 */
public class NetworkInfo2 {

    private static NetworkInfo2 sInstance;
    private final Context mContext;

    private NetworkInfo2(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized NetworkInfo2 getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkInfo2(context);
        }
        return sInstance;
    }

    /** "WIFI", "MOBILE", or "NONE" without a connection. */
    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public String getImsi() {
        return NetUtils.getImsi(mContext);
    }
}
