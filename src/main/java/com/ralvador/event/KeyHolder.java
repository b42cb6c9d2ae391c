/*
 * Holds one string key; the no-argument constructor leaves it null.
 */
package com.ralvador.event;

public class KeyHolder {

    public String key;

    public KeyHolder() {
    }


    public KeyHolder(String key) {
        this.key = key;
    }
}
