package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the enter/exit hooks the plugin wrapped
 * around listener methods. This agent measures nothing, so they only let the listener run.
 */
public class NBSActionInstrumentation {

    /** A click listener starts handling a click on the view. */
    public static void onClickEventEnter(View view, Object listener) {
    }

    /** The click listener is done. */
    public static void onClickEventExit() {
    }

    /** An item click listener starts handling a click on the item view. */
    public static void onItemClickEnter(View view, int position, Object listener) {
    }

    /** The item click listener is done. */
    public static void onItemClickExit() {
    }

    /** A page change listener starts handling the selected page. */
    public static void onPageSelectedEnter(int position, Object listener) {
    }

    /** The page change listener is done. */
    public static void onPageSelectedExit() {
    }
}
