/*
 * Extends SimpleDraweeView to show a MediaModel's image with an overlay badge chosen by its type.
 * setMediaModel stores the model and calls refresh. refresh rebuilds the drawee hierarchy from the
 * XML attributes the constructors kept, sets a GIF or video mark as the overlay (none for images
 * or other types), and loads the URL through AppUtils.getImageUri.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;

public class MediaSimpleDraweeView extends SimpleDraweeView {

    private MediaModel mMediaModel;
    /**
     * Stays null when the view is built from code without attributes.
     */
    private AttributeSet mAttrs;

    public MediaSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public MediaSimpleDraweeView(Context context) {
        super(context);
    }

    public MediaSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttrs = attrs;
    }

    public MediaSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAttrs = attrs;
    }

    public MediaSimpleDraweeView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        mAttrs = attrs;
    }

    public void setMediaModel(MediaModel model) {
        mMediaModel = model;
        refresh();
    }

    public void refresh() {
        // With no model set, nothing changes and any previous image stays.
        if (mMediaModel != null) {
            // A fresh hierarchy is built on every refresh, so an overlay from an earlier model
            // cannot carry over to the next one.
            GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyInflater.inflateBuilder(getContext(), mAttrs);
            // Stays null for TYPE_IMAGE or any unknown type, which leaves the overlay empty.
            Drawable error = null;
            if (mMediaModel.type == MediaModel.Type.TYPE_GIF) {
                error = getResources().getDrawable(R.drawable.lib_mark_gif);
            } else if (mMediaModel.type == MediaModel.Type.TYPE_VIDEO) {
                error = getResources().getDrawable(R.drawable.mark_play_video);
            }
            builder.setOverlay(error);
            setHierarchy(builder.build());
            // Set after the new hierarchy is in place, so the image loads into it.
            setImageURI(AppUtils.getImageUri(mMediaModel.url));
        }
    }

    public static class MediaModel {

        /**
         * The values that refresh compares against MediaModel.type.
         */
        public interface Type {
            int TYPE_IMAGE = 1;
            int TYPE_GIF = 2;
            int TYPE_VIDEO = 3;
        }

        public String url;

        public int type;

        public MediaModel() {

        }

        public MediaModel(String url, int type) {
            this.url = url;
            this.type = type;
        }
    }
}
