/*
 * Overlay for a comment GIF that switches between a play icon and a spinning loading icon. It
 * inflates its own layout in every constructor, so it works both from XML and from code.
 * showLoading and showPlay are the only state changes, and each one sets both icons.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.football.core.R;

/**
 * @ClassName CommentGifLoadingView
 * @Description 用于显示gif的播放按钮和加载view
 */

public class CommentGifLoadingView extends RelativeLayout{
    
    /**
     * Loaded once in init and reused by every showLoading call.
     */
    private Animation mAnimation;
    private ImageView mIvPlay;
    private ImageView mIvLoading;

    public CommentGifLoadingView(Context context) {
        super(context);
        init();
    }


    public CommentGifLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentGifLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_comment_gif_loading_view, this);
        mIvPlay = findViewById(R.id.iv_comment_loading_gif_view_play);
        mIvLoading = findViewById(R.id.iv_comment_loading_gif_view_loading);
        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_infinite);
    }

    public void showLoading() {
        mIvPlay.setVisibility(GONE);
        mIvLoading.startAnimation(mAnimation);
        mIvLoading.setVisibility(VISIBLE);
    }

    public void showPlay() {
        mIvPlay.setVisibility(VISIBLE);
        // Stops the rotation started by showLoading before the icon is hidden.
        mIvLoading.clearAnimation();
        mIvLoading.setVisibility(GONE);
    }
}
