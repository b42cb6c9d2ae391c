/*
 * Wraps one string name, given at construction.
 */
package com.ralvador.event;

public class NameHolder {

    public String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
