package com.renbenix.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import com.renbenix.sdk.util.PayHelper;

/**
 * Stand-in for the part of the renbenix pay SDK that the first commit lacks (no registry serves the SDK):
 * the web pay page. No pay page can be reached here, so the payment is cancelled.
 */
public class H5PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayHelper.getInstance().setCancelledResult();
        finish();
    }
}
