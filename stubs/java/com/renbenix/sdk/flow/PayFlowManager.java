package com.renbenix.sdk.flow;

import com.renbenix.sdk.core.SdkContext;

/**
 * Stand-in for the part of the renbenix pay SDK that the first commit lacks (no registry serves the SDK): ends a pay flow that timed out.
 */
public class PayFlowManager {

    private static final PayFlowManager sInstance = new PayFlowManager();

    public static PayFlowManager getInstance() {
        return sInstance;
    }

    /** Closes the SDK's pay activity, if one is open. */
    public void cancelFlow() {
        SdkContext sdkContext = SdkContext.getInstance();
        if (sdkContext.payActivity != null) {
            sdkContext.payActivity.finish();
            sdkContext.payActivity = null;
        }
    }
}
