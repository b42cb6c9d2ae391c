/*
 * Holds one public boolean, active, which is false after construction.
 */
package com.ralvador.event;

public class FlagState {
    public boolean active;

    public FlagState() {
    }
}
