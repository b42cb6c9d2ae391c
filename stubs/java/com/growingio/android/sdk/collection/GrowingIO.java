package com.growingio.android.sdk.collection;

/**
 * Stand-in for the GrowingIO SDK's GrowingIO entry (the SDK is not served): it keeps the user id
 * the app sets and sends nothing.
 */
public class GrowingIO {

    private static final GrowingIO sInstance = new GrowingIO();

    private String mUserId;

    /** The one instance of the agent. */
    public static GrowingIO getInstance() {
        return sInstance;
    }

    /** Ties the following visits to this user. */
    public GrowingIO setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    /** Forgets the user (after logout). */
    public GrowingIO clearUserId() {
        mUserId = null;
        return this;
    }
}
