package com.galvodor.news.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper the way a device does while work on other threads (HTTP, sockets) completes. */
public final class MainLooper {

    private MainLooper() {
    }

    /** Lets the main looper run until {@code done} holds, at most {@code seconds}; returns whether it held. */
    public static boolean runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }
}
