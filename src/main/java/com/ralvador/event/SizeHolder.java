/*
 * Wraps one int size, given at construction.
 */
package com.ralvador.event;

public class SizeHolder {

    public int size;

    public SizeHolder(int size) {
        this.size = size;
    }
}
