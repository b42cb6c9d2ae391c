package com.tm.sdk.proxy;

import android.content.Context;

import com.tm.sdk.model.ProxyException;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * starts the local traffic proxy. The proxy core (native) is not in this build, so it always
 * refuses with error -2 and the app keeps its direct connections.
 */
public class ProxyLauncher {

    public static void start(Context context, String imsi, boolean useDefaultConfig) throws ProxyException {
        throw new ProxyException(-2, "the traffic proxy core is not in this build");
    }
}
