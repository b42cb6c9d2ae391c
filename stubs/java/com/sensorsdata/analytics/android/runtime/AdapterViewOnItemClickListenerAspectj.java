package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

/**
 * Stand-in for the Sensors Analytics AspectJ runtime (not served under this name): the item
 * click aspect the woven code calls after an item click. It records nothing.
 */
public class AdapterViewOnItemClickListenerAspectj {

    private static final AdapterViewOnItemClickListenerAspectj sInstance = new AdapterViewOnItemClickListenerAspectj();

    /** The one aspect instance. */
    public static AdapterViewOnItemClickListenerAspectj aspectOf() {
        return sInstance;
    }

    /** An item of an AdapterView was clicked. */
    public void onItemClickAOP(JoinPoint joinPoint) {
    }
}
