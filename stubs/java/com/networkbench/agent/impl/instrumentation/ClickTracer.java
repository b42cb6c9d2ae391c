package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: brackets a click listener's work. It
 * measures nothing, so the listener simply runs.
 */
public class ClickTracer {

    /** A click listener starts handling a click on the view. */
    public static void beginClick(View view, Object listener) {
    }

    /** The click listener is done. */
    public static void endClick() {
    }
}
