/*
 * Title bar container that can add the status bar height to its top padding and add an optional
 * divider layout as a child. It forwards clicks on itself to an OnTitleViewListener. The attribute
 * constructors and setAppearance both feed a TypedArray into the same init routine.
 */
package com.ralvador.library.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvador.news.util.AppUtils;
import com.football.core.R;

public class TitleView extends FrameLayout {
    /**
     * Cached for all instances; 0 means it has not been fetched yet, so a fetch that returns 0 is
     * repeated on the next call.
     */
    private static int sStatusBarHeight;
    OnTitleViewListener mListener;
    private View mDivider;
    private boolean mNeedPadding;
    /**
     * This constructor skips init, so the view gets no status bar padding, no divider and no click
     * forwarding.
     */
    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @TargetApi(21)
    public TitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) return;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lib_TitleView, 0, 0);
        init(context,a);
    }

    /**
     * Recycles the array it is given, so every caller must pass a freshly obtained TypedArray.
     */
    private void init(Context context, TypedArray a) {
        if (a == null) return;
        mNeedPadding = a.getBoolean(R.styleable.lib_TitleView_lib_padding_status_bar, true);
        // The status bar height is added to the existing top padding. Each run of init adds it
        // again: setAppearance on an inflated view with the flag true doubles the extra padding.
        if (mNeedPadding && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setPadding(getPaddingLeft(), getPaddingTop() + getStatusBarHeight(), getPaddingRight(), getPaddingBottom());
        }

        int divider = a.getResourceId(R.styleable.lib_TitleView_lib_title_divider, 0);
        if (divider != 0) {
            // The divider is inflated without attaching, then added as the last child. mDivider is
            // found by id across this view's whole tree.
            View dividerView = LayoutInflater.from(context).inflate(divider, this, false);
            addView(dividerView);
            mDivider = findViewById(R.id.divider_main_title);
            mDivider.setBackgroundResource(R.color.lib_color_bg3);
        }

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTitleClicked();
                }
            }
        });
        a.recycle();
    }

    public void setAppearance(Context context, @StyleRes int resId){
        TypedArray a = context.obtainStyledAttributes(resId, R.styleable.lib_TitleView);
        init(context, a);
    }

    private int getStatusBarHeight() {
        if (sStatusBarHeight == 0) {
            sStatusBarHeight = AppUtils.getStatusBarHeight(getContext());
        }

        return sStatusBarHeight;
    }

    public void setListener(OnTitleViewListener listener) {
        this.mListener = listener;
    }

    public interface OnTitleViewListener {
        void  onTitleClicked();
    }

    public void showDivider(boolean show) {
        if (mDivider != null) mDivider.setVisibility(show ? VISIBLE : GONE);
    }
}
