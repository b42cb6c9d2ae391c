/*
 * Pairs a boolean with a time. The boxed Long argument is unboxed, so passing null throws.
 */
package com.ralvador.event;

public class TimedFlag {

    public boolean enabled;

    public long timeMillis;

    public TimedFlag(boolean enabled, Long timeMillis) {
        this.enabled = enabled;
        this.timeMillis = timeMillis;
    }
}
