package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for the desugar runtime's ThrowableExtension (Android's desugar tool put it into the
 * app; no registry serves it). On this Java the throwable methods exist, so it calls them.
 */
public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    /** Prints the throwable and its causes to standard error. */
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
