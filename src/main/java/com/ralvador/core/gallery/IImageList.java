package com.ralvador.core.gallery;

import android.net.Uri;

import java.util.HashMap;

/**
 * Indexed image collection. Removal can fail, so callers check the boolean returned by removeImage
 * and removeImageAt.
 */
public interface IImageList {

    public int getCount();

    IImage getImageAt(int index);

    int getImageIndex(IImage image);

    HashMap<String, Object> getBucketIds();

	/** Tries to remove an image from the image list.
     *
     *  @return true if the image is removed successfully.
     */
    boolean removeImage(IImage image);

    // This method tries to delete an image at the specific index.
    boolean removeImageAt(int i);

    IImage getImageForUri(Uri uri);

    void close();

    boolean isEmpty();

}
