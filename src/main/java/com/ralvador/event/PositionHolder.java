/*
 * Wraps one int position, given at construction.
 */
package com.ralvador.event;

public class PositionHolder {

    public int position;

    public PositionHolder(int position) {
        this.position = position;
    }
}
