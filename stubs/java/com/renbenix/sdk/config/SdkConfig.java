package com.renbenix.sdk.config;

/**
 * Stand-in for the part of the renbenix pay SDK that the first commit lacks (no registry serves the SDK): the SDK's version and waits.
 */
public class SdkConfig {

    private static final String VERSION = "1.0.0";
    private static final int CONNECT_TIMEOUT_MS = 5 * 1000;
    private static final int PAY_TIMEOUT_MS = 60 * 1000;

    public static String getVersion() {
        return VERSION;
    }

    /** How long to wait for the pay service to connect, in ms. */
    public static int getConnectTimeout() {
        return CONNECT_TIMEOUT_MS;
    }

    /** How long to wait for a pay result, in ms. */
    public static int getPayTimeout() {
        return PAY_TIMEOUT_MS;
    }
}
