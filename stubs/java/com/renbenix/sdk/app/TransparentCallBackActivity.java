package com.renbenix.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import com.renbenix.sdk.core.SdkContext;
import com.renbenix.sdk.util.PayHelper;

/**
 * Stand-in for the part of the renbenix pay SDK that the first commit lacks (no registry serves the SDK):
 * the invisible activity that stays in front while the pay service app shows its cashier. It lets PayHelper go on and closes when the flow ends.
 */
public class TransparentCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkContext sdkContext = SdkContext.getInstance();
        sdkContext.payActivity = this;
        PayHelper.getInstance().wakeWaiter();
    }
}
