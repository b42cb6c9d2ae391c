package com.ralvador.core.gallery;

/**
 * One image of an {@link IImageList}.
 */
public interface IImage {
}
