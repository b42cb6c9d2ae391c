package com.avos.avoscloud;

import android.content.Context;

/**
 * Stand-in for the LeanCloud IM SDK (not served): its setup entry. The IM stand-in works inside the
 * process and reaches no cloud, so there is nothing to set up.
 */
public class AVOSCloud {

    /** Sets the app's keys for the cloud. */
    public static void initialize(Context context, String applicationId, String clientKey) {
    }
}
