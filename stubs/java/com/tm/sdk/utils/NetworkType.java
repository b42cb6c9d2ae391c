package com.tm.sdk.utils;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * which build of the SDK this is: the public build (type 1), not the special one (special
 * version 0 skips the account checks).
 */
public class NetworkType {

    private static final int TYPE = 1;
    private static final int SPECIAL_VERSION = 1;

    /** 0 for the special ("spe_") build, 1 for the public ("pub_") one. */
    public static int getType() {
        return TYPE;
    }

    /** 0 for the special build. */
    public static int getSpecialVersion() {
        return SPECIAL_VERSION;
    }
}
