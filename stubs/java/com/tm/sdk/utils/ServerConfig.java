package com.tm.sdk.utils;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * the addresses of the SDK's server (its own host, not one of the app's).
 */
public class ServerConfig {

    private static final String HOST = "https://wspx.tm-sdk.example";

    public static final String GENERAL_CHECK_URL = HOST + "/frontoffice/generalCheck";
    public static final String HOOK_LOG_URL = HOST + "/frontoffice/uploadHookLog";

    public static String getHost() {
        return HOST;
    }

    public static String getBaseUrl() {
        return HOST;
    }
}
