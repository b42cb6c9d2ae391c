/*
 * Wraps one duration in milliseconds as a long, set at construction.
 */
package com.ralvador.event;

public class DurationHolder {

    public long durationMillis;

    public DurationHolder(long durationMillis) {
        this.durationMillis = durationMillis;
    }
}
