/*
 * Declares an empty class with no fields or methods.
 */
package com.ralvador.core.gallery;

public class PicturesChangedEvent {

}
