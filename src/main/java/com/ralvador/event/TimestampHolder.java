/*
 * Holds one long timestamp; with no constructor, it starts at 0.
 */
package com.ralvador.event;

public class TimestampHolder {

    public long timestamp;
}
