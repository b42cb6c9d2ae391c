/*
 * Deprecated single-method listener for an image touch event.
 */
package com.galvodor.news.util;

@Deprecated
public interface OnImageTouchedListener {
    public void onImageTouched();

}
