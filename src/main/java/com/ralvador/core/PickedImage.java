package com.ralvador.core;

/**
 * An image picked from the gallery, known by its file path.
 */
public class PickedImage {

    /** File path of the picked image. */
    public String path;
}
