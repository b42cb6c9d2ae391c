package com.renbenix.sdk.config;

/**
 * Stand-in for the part of the renbenix pay SDK that the first commit lacks (no registry serves the SDK): the addresses of the SDK's server (its own
 * host, not one of the app's).
 */
public class ServerConfig {

    private static final String HOST = "https://paysdk.renbenix.example";
    private static final ServerConfig sInstance = new ServerConfig();

    /** Where the app's pay settings are asked for. */
    public final String appInfoUrl = HOST + "/sdk/appInfo";
    /** Where the pay channels are asked for. */
    public final String channelUrl = HOST + "/sdk/channel";

    public static ServerConfig getInstance() {
        return sInstance;
    }
}
