package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the Weibo SDK's ImageObject (the SDK is not served): the picture of a Weibo share.
 */
public class ImageObject {

    public String imagePath;
    public String identify;
    public Bitmap image;

    /** The picture itself. */
    public void setImageObject(Bitmap bitmap) {
        image = bitmap;
    }
}
