/*
 * Wraps a single int code, set at construction.
 */
package com.ralvador.event;

public class CodeHolder {

    public int code;

    public CodeHolder(int code) {
        this.code = code;
    }
}
