/*
 * Wraps one int value, given at construction.
 */
package com.ralvador.event;

public class IntHolder {
    public int value;
    public IntHolder(int value) {
        this.value = value;
    }
}
