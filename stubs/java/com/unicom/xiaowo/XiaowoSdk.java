package com.unicom.xiaowo;

import android.content.Context;
import android.util.Log;

import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;

/**
 * Stand-in for the part of the unicom free-flow SDK that the first commit lacks (no registry serves the SDK):
 * its entry object (order, add flow, flow query, wo state). The unicom
 * service cannot be reached from this build: each call that takes a callback answers at once with
 * code {@link #NOT_AVAILABLE} and an empty result; the others only log.
 */
public class XiaowoSdk {

    /** The result code of every call here: the service is not available. */
    public static final int NOT_AVAILABLE = -1;
    private static final String TAG = "xiaowo";
    private static final XiaowoSdk sInstance = new XiaowoSdk();

    public static XiaowoSdk getInstance() {
        return sInstance;
    }

    /** Order: asks for the phone number and the order urls of the app. */
    public void order(Context context, String appId, String appSecret, String appName, SdkResult result) {
        result.onResult(NOT_AVAILABLE, "");
    }

    /** Adds flow for an order. */
    public void addFlow(Context context, String productId, String orderId, String userId, String extra) {
        Log.d(TAG, "add flow: the unicom service is not available in this build");
    }

    /** Flow query: asks for the flow query urls of the user. */
    public void queryFlow(Context context, String userId, String appId, String appSecret, SdkResult result) {
        result.onResult(NOT_AVAILABLE, "");
    }

    /** Hands over the wo (unicom) state a page called back with. */
    public void setWoState(Context context, int woType, int woStatus, String phoneNumber, String woIdkey) {
        Log.d(TAG, "wo state " + woType + "/" + woStatus + ": the unicom service is not available in this build");
    }
}
