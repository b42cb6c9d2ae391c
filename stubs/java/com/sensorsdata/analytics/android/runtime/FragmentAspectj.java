package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Stand-in for the Sensors Analytics AspectJ runtime (not served under this name): the fragment
 * aspect the woven code calls. It records nothing and runs the woven method.
 */
public class FragmentAspectj {

    private static final FragmentAspectj sInstance = new FragmentAspectj();

    /** The one aspect instance. */
    public static FragmentAspectj aspectOf() {
        return sInstance;
    }

    /** Runs the fragment's onCreateView and returns its view. */
    public Object fragmentOnCreateViewMethod(ProceedingJoinPoint joinPoint) throws Throwable {
        return joinPoint.proceed();
    }

    /** The fragment's user-visible hint changed. */
    public void setUserVisibleHintMethod(JoinPoint joinPoint) {
    }
}
