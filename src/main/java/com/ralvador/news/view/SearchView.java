/*
 * Search bar placed above a list: a rounded grey "搜索" box that reports clicks to
 * OnClickSearchListener. showSearchBar animates the bar's vertical translation between 0 and minus
 * its height. On every frame it sets the list's top padding to the bar's visible height, so the
 * list content starts just below the bar. mShowing and mAnimator hold the current state, so
 * repeated requests for the same state do nothing and a new request cancels the running animation.
 */
package com.ralvador.news.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 列表上方的搜索栏：点击回调 OnClickSearchListener（打开搜索页）；
 * showSearchBar 随列表上下滑动把搜索栏滑入或滑出，同时调整列表的顶部留白。
 */
public class SearchView extends FrameLayout {

    /** 点了搜索栏 */
    public interface OnClickSearchListener {
        void onClickSearchListener();
    }

    /**
     * Slide duration in milliseconds.
     */
    private static final long ANIM_DURATION = 200;

    private OnClickSearchListener mListener;
    private ValueAnimator mAnimator;
    /**
     * Starts true because the bar is laid out untranslated.
     */
    private boolean mShowing = true;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        setPadding(padding * 2, padding, padding * 2, padding);
        setBackgroundColor(0xFFFFFFFF);
        TextView box = new TextView(context);
        box.setText("搜索");
        box.setTextColor(0xFF999999);
        box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        box.setGravity(Gravity.CENTER);
        box.setPadding(0, padding, 0, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFF2F2F2);
        background.setCornerRadius(16 * density);
        box.setBackground(background);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        box.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickSearchListener();
                }
            }
        });
    }

    public void setOnClickSearchListener(OnClickSearchListener listener) {
        mListener = listener;
    }

    /**
     * 滑入（show 为 true）或滑出搜索栏；列表的顶部留白跟着变，内容不被挡住。
     */
    public void showSearchBar(final boolean show, final ListView listView) {
        // Only a change of state starts an animation. The flag is set before animating, so
        // repeated scroll events during the slide are ignored.
        if (show == mShowing) {
            return;
        }
        mShowing = show;
        cancelAnim();
        float target = show ? 0 : -getHeight();
        // Starts from the current translation, so reversing mid-slide continues smoothly from
        // where the bar stopped.
        mAnimator = ValueAnimator.ofFloat(getTranslationY(), target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setTranslationY(value);
                if (listView != null) {
                    // Top padding equals the visible part of the bar. With height 100 and value
                    // -40 it is 60; fully hidden gives 0.
                    listView.setPadding(listView.getPaddingLeft(), (int) (getHeight() + value),
                            listView.getPaddingRight(), listView.getPaddingBottom());
                }
            }
        });
        mAnimator.start();
    }

    /** 停止正在进行的滑动动画 */
    public void cancelAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
