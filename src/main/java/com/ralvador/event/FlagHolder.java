/*
 * Wraps a single boolean flag, set at construction.
 */
package com.ralvador.event;

public class FlagHolder {

   public boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
