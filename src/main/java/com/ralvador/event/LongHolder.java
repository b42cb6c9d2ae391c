/*
 * Wraps one long time value in milliseconds, set at construction.
 */
package com.ralvador.event;

public class LongHolder {

    public long timeMillis;

    public LongHolder(long timeMillis) {
        this.timeMillis = timeMillis;
    }

}
