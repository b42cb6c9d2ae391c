/*
 * Wraps one int count, set at construction and publicly mutable.
 */
package com.ralvador.event;

public class CountHolder {

    public int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
