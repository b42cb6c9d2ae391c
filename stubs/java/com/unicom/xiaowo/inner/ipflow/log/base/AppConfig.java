package com.unicom.xiaowo.inner.ipflow.log.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.unicom.xiaowo.inner.ipflow.util.DeviceInfo;

/**
 * Stand-in for the part of the unicom free-flow SDK that the first commit lacks (no registry serves the SDK):
 * the app's registration with the SDK (user code, cp id, app id, kept in the SDK's preferences) and
 * the SDK's environment, always the release one (0) here.
 */
public class AppConfig {

    private final Context mContext;
    private final SharedPreferences mPrefs;

    public AppConfig(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences("ipflow_config", Context.MODE_PRIVATE);
    }

    public String getUserCode() {
        return mPrefs.getString("userCode", "");
    }

    public String getCpId() {
        return mPrefs.getString("cpId", "");
    }

    public String getAppId() {
        return mPrefs.getString("appId", "");
    }

    public String getImsi() {
        return DeviceInfo.getImsi(mContext);
    }

    /** 0 release, 1 test. */
    public int getEnvironment() {
        return 0;
    }
}
