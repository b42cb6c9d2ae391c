/*
 * Holds one mutable string; with no constructor, content starts null.
 */
package com.ralvador.event;

public class ContentHolder {

    public String content;
}
