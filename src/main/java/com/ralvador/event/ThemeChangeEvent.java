/*
 * The no-argument constructor leaves mode 0, the day value.
 */
package com.ralvador.event;

/**
 * 日夜间主题切换, 1 夜间, 0 日间.
 */
public class ThemeChangeEvent {

    public int mode;

    public ThemeChangeEvent() {
    }

    public ThemeChangeEvent(int mode) {
        this.mode = mode;
    }
}
