package com.tm.sdk.model;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.tm.sdk.utils.NetUtils;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * the device's platform, maker, model, ids and screen size.
 */
public class DeviceInfo {

    private final Context mContext;

    public DeviceInfo(Context context) {
        mContext = context;
    }

    public String getPlatform() {
        return "android";
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    /** The device id; "" where the app may not read it. */
    public String getImei() {
        return NetUtils.getImei(mContext);
    }

    public String getImsi() {
        return NetUtils.getImsi(mContext);
    }

    /** Screen size in pixels, e.g. "1080x1920". */
    public String getResolution() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
