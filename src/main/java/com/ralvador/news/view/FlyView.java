/*
 * Animates a square snapshot of another view from that view's on-screen spot to a target position
 * in 400 ms, then hides itself. fly() copies the view's drawing cache into the background, places
 * this view at the source point using layout params and an explicit layout(), and animates the
 * four edge properties together. Y values are screen coordinates minus the status-bar height.
 * isFlying reports whether a run is in progress.
 */
package com.ralvador.news.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley2.misc.Utils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;

public class FlyView extends View {
    private int mHeight;
    private int mWidth;
    private ObjectAnimator mObjectAnimator;
    private boolean isFlying = false;
    /**
     * Subtracted from screen y so positions fit a parent that starts below the status bar.
     */
    private int mStatusBarHeight;

    public FlyView(Context context) {
        this(context, null);
    }

    public FlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFocusable(false);
        // Default 38dp size, which fly() overwrites with its height argument for both sides.
        mHeight = DensityUtils.dp2px(getContext(), 38.0f);
        mWidth = DensityUtils.dp2px(getContext(), 38.0f);
        mStatusBarHeight = AppUtils.getStatusBarHeight(getContext());
    }

    public void fly(View view, int bottom, int left, int height, Animator.AnimatorListener listener) {
        mHeight = height;
        mWidth = height;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Needs the source view's drawing cache to be available, because the bitmap is copied from
        // it.
        Utils.setBackground(this, new BitmapDrawable(getResources(), Bitmap.createBitmap(view.getDrawingCache())));
        setVisibility(View.VISIBLE);
        setLayout(location[0], location[1] - mStatusBarHeight);
        layout(location[0], location[1] - mStatusBarHeight, location[0] + mWidth, location[1] - mStatusBarHeight + mHeight);
        requestLayout();
        // Moves all four edges together so the size stays fixed. For example, with source (50,
        // 300), status bar 60 and height 100, edges start at left 50, top 240, right 150, bottom
        // 340, and top ends at the bottom argument.
        mObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                FlyView.this,
                PropertyValuesHolder.ofInt("left", location[0], left),
                PropertyValuesHolder.ofInt("top", location[1] - mStatusBarHeight, bottom),
                PropertyValuesHolder.ofInt("right", location[0] + mWidth, left + mWidth),
                PropertyValuesHolder.ofInt("bottom", location[1] - mStatusBarHeight + mHeight, bottom + mHeight));
        mObjectAnimator.setDuration(400);
        mObjectAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                isFlying = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled run also reaches here, because Animator calls onAnimationEnd after
                // onAnimationCancel.
                setVisibility(View.INVISIBLE);
                isFlying = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        // Added after the internal listener, so the caller is notified after isFlying and
        // visibility are updated.
        mObjectAnimator.addListener(listener);
        mObjectAnimator.setupStartValues();
        mObjectAnimator.start();
    }

    private void setLayout(int x, int y) {
        // Copies the current params, so the view must already have layout params, then wraps them
        // as FrameLayout params with margins at (x, y).
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(getLayoutParams());
        margin.setMargins(x, y, margin.width + x, margin.height + y);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
        setLayoutParams(layoutParams);
    }

    public boolean isFlying() {
        return isFlying;
    }
}
