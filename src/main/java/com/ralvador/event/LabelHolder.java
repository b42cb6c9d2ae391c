/*
 * Wraps one string label, given at construction.
 */
package com.ralvador.event;

public class LabelHolder {

    public String label;

    public LabelHolder(String label) {
        this.label = label;
    }
}
