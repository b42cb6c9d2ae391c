/*
 * Holds a start coordinate plus either an end index or an animated flag, depending on which
 * constructor is used; the other field stays 0 or false.
 */
package com.ralvador.event;

public class Placement {

    public static int MODE_FIRST    = 0x0;
    public static int MODE_SECOND   = 0x1;
    public static int MODE_THIRD    = 0x2;

    public int startX;
    public int startY;

    public int endIndex;

    public boolean animated;

    public Placement(int startX, int startY, int endIndex) {
        this.startX = startX;
        this.startY = startY;
        this.endIndex = endIndex;
    }

    public Placement(int startX, int startY, boolean animated) {
        this.startX = startX;
        this.startY = startY;
        this.animated = animated;
    }
}
