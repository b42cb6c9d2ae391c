package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the action tracer under its shrunk
 * name, with enter/exit hooks around listener methods. It measures nothing, so the listener
 * simply runs.
 */
public class a_2 {

    /** A click listener starts handling a click on the view. */
    public static void a(View view, Object listener) {
    }

    /** An item click listener starts handling a click on the item view. */
    public static void a(View view, int position, Object listener) {
    }

    /** A page change listener starts handling the selected page. */
    public static void a(int position, Object listener) {
    }

    /** The click listener is done. */
    public static void a() {
    }

    /** The item click listener is done. */
    public static void b() {
    }

    /** The page change listener is done. */
    public static void d() {
    }
}
