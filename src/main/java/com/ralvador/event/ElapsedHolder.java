/*
 * Holds elapsed milliseconds; the no-argument constructor leaves it at 0.
 */
package com.ralvador.event;

public class ElapsedHolder {

    public long elapsedMillis;

    public ElapsedHolder() {
    }

    public ElapsedHolder(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }
}
