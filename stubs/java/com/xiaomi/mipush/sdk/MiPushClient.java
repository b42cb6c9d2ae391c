package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi push SDK's MiPushClient (the SDK is not served). No push service can
 * be reached here, so the device never gets a registration id.
 */
public class MiPushClient {

    /** The command name of a registration. */
    public static final String COMMAND_REGISTER = "register";

    /** Asks the push service for a registration; none answers here. */
    public static void registerPush(Context context, String appId, String appKey) {
    }

    /** Stops push for this app. */
    public static void unregisterPush(Context context) {
    }

    /** The registration id; empty since the device was never registered. */
    public static String getRegId(Context context) {
        return "";
    }
}
