/*
 * Holds the newly selected position, which is 0 when the event is built without arguments.
 */
package com.ralvador.event;

/**
 * 选中的页面位置变化时发出.
 */
public class PageSelectEvent {

    public int position;

    public PageSelectEvent() {
    }

    public PageSelectEvent(int position) {
        this.position = position;
    }
}
