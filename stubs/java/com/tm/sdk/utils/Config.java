package com.tm.sdk.utils;

import android.content.Context;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * the SDK's switches, kept in its preferences.
 */
public class Config {

    public static boolean getBoolean(Context context, String key, boolean def) {
        return context.getSharedPreferences("tm_sdk_config", Context.MODE_PRIVATE).getBoolean(key, def);
    }
}
