package com.renbenix.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import com.renbenix.sdk.util.PayHelper;

/**
 * Stand-in for the part of the renbenix pay SDK that the first commit lacks (no registry serves the SDK):
 * the screen to choose how to pay. No pay mode can be used here, so the choice is cancelled.
 */
public class PayModeSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayHelper.getInstance().setCancelledResult();
        finish();
    }
}
