package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the Weibo SDK's TextObject (the SDK is not served): the text of a Weibo share.
 */
public class TextObject {

    public String text;
    public String actionUrl;
    public String title;
    public String identify;
    public Bitmap thumbImage;

    /** The small picture shown with the text. */
    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }
}
