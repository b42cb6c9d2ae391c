package com.tm.sdk.model;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * the host app's package name and version.
 */
public class AppInfo {

    private final Context mContext;

    public AppInfo(Context context) {
        mContext = context;
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    /** The version name, or "" when the package manager does not know it. */
    public String getAppVersion() {
        try {
            String name = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
