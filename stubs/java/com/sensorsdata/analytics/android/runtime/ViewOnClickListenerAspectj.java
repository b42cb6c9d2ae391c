package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

/**
 * Stand-in for the Sensors Analytics AspectJ runtime (not served under this name): the click
 * aspect the woven code calls after a click. It records nothing.
 */
public class ViewOnClickListenerAspectj {

    private static final ViewOnClickListenerAspectj sInstance = new ViewOnClickListenerAspectj();

    /** The one aspect instance. */
    public static ViewOnClickListenerAspectj aspectOf() {
        return sInstance;
    }

    /** A view was clicked. */
    public void onViewClickAOP(JoinPoint joinPoint) {
    }
}
