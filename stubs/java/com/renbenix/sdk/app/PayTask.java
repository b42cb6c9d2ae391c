package com.renbenix.sdk.app;

import android.app.Activity;

import com.renbenix.sdk.core.SdkContext;
import com.renbenix.sdk.model.PayResult;
import com.renbenix.sdk.util.PayHelper;

/**
 * Stand-in for the part of the renbenix pay SDK that the first commit lacks (no registry serves the SDK): pays an order through the pay service app
 * (PayHelper). Blocks, so call it off the main thread. Where the pay service app is missing,
 * as here, the result is a connect timeout: the order stays unpaid.
 */
public class PayTask {

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /** Pays the order and returns its result. */
    public PayResult pay(String orderInfo, boolean showLoading) {
        SdkContext sdkContext = SdkContext.getInstance();
        sdkContext.context = mActivity.getApplicationContext();
        sdkContext.currentActivity = mActivity;
        return new PayResult(PayHelper.getInstance().payWithOrder(orderInfo));
    }
}
