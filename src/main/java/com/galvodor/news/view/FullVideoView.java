/*
 * Extends the texture-backed video view so that it measures to the video's aspect ratio inside the
 * space the parent allows, shrinking one side instead of stretching. The video size must be set
 * through the setters before measuring, because it is used only there.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alvoro.core.Logger2;

public class FullVideoView extends TextureVideoView {

    private final static String tag = "FullVideoView";

    private int videoWidth, videoHeight;

    public FullVideoView(Context context) {
        super(context);
    }

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for EXACTLY and AT_MOST, and the video size only for
        // UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // Cross-multiplying compares the aspect ratios without division. For example, a
            // 1920x1080 video in a 1080x1080 space gives 1920*1080 > 1080*1080, so height becomes
            // 1080*1080/1920 = 607 after integer truncation. Equal ratios keep both sizes.
            if (videoWidth * height  > videoHeight * width) {
                // video is wider than the view: shrink the height
                height = videoHeight * width / videoWidth;
            } else if (videoWidth * height  < videoHeight * width) {
                // video is taller than the view: shrink the width
                width = videoWidth * height / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * Only stores and logs the value; no new layout pass is requested, so the size takes effect at
     * the next measure.
     */
    public void setVideoWidth(int videoWidth) {
        Logger2.log(tag, "setVideoWidth:" + videoWidth);
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        Logger2.log(tag, "setVideoHeight:" + videoHeight);
        this.videoHeight = videoHeight;
    }
}
