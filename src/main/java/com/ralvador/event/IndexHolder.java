/*
 * Wraps one int index, given at construction.
 */
package com.ralvador.event;

public class IndexHolder {

    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
