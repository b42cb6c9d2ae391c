/*
 * Holds the added tag text, which is null when the event is built without arguments.
 */
package com.ralvador.event;

/**
 * 添加了一个标签.
 */
public class TagAddedEvent {

    public String tag;

    public TagAddedEvent() {
    }

    public TagAddedEvent(String tag) {
        this.tag = tag;
    }
}
