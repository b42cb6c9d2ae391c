/*
 * Holds three booleans. Both constructors leave secondary false, and the one-argument form also
 * sets tertiary to false.
 */
package com.ralvador.event;

public class FlagPair {

    public boolean primary;
    public boolean secondary;
    public boolean tertiary;

    public FlagPair(boolean primary) {
        this(primary, false);
    }

    public FlagPair(boolean primary, boolean tertiary) {
        secondary = false;
        this.primary = primary;
        this.tertiary = tertiary;
    }
}
