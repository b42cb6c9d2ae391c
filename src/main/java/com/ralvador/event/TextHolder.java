/*
 * Wraps one string text, given at construction.
 */
package com.ralvador.event;

public class TextHolder {

    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
