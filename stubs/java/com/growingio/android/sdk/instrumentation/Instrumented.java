package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the GrowingIO SDK's Instrumented marker (the SDK is not served): marks a class
 * its build plugin instrumented. It carries nothing.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
