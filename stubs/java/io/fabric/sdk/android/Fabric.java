package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK's Fabric entry (the SDK is not served): it starts the kits it is
 * given, which here report nothing.
 */
public class Fabric {

    private static Fabric sInstance;

    private final Kit[] mKits;

    private Fabric(Kit[] kits) {
        mKits = kits;
    }

    /** Starts Fabric with the kits (once; later calls return the first instance). */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (sInstance == null) {
            sInstance = new Fabric(kits);
        }
        return sInstance;
    }
}
