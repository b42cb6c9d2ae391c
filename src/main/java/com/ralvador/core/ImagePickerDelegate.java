/*
 * Turns an ImageBucket's thumbnails into PickedImage objects and hands the list to the callback
 * given at construction.
 */
package com.ralvador.core;

import com.ralvador.core.gallery.ImageBucket;
import com.ralvador.news.model.ThumbModel;
import com.alvoro.core.Lang;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerDelegate {
    private OnPhotoFetchedCallback callback;

    public interface OnPhotoFetchedCallback {
        void onFetched(List<PickedImage> pickedImages);
    }

    public ImagePickerDelegate(OnPhotoFetchedCallback callback) {
        this.callback = callback;
    }

    /**
     * Copies only each thumbnail's path; the callback runs every time, with an empty list when the
     * bucket has no thumbs.
     */
    public void onEventMainThread(ImageBucket event) {
        List<PickedImage> pickedImages = new ArrayList<>();
        if (Lang.isNotEmpty(event.thumbs)) {
            for (ThumbModel model : event.thumbs) {
                PickedImage image = new PickedImage();
                image.path = model.path;
                pickedImages.add(image);
            }
        }
        callback.onFetched(pickedImages);
    }
}
