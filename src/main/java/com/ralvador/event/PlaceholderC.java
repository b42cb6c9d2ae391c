/*
 * Declares no fields, so an instance carries nothing beyond its type.
 */
package com.ralvador.event;

public class PlaceholderC {

    public PlaceholderC() {
    }
}
