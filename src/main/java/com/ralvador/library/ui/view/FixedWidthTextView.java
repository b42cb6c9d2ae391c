/*
 * Remembers the widest width measured so far and reports it on later measures, so shorter text
 * does not shrink the view. An EXACTLY width spec is passed through unchanged and is not
 * remembered.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 宽度只增不减的 TextView：文字在“关注”“已关注”之间切换时按钮宽度不跳动。
 */
public class FixedWidthTextView extends android.support.v7.widget.AppCompatTextView {

    private int mMaxMeasuredWidth;

    public FixedWidthTextView(Context context) {
        super(context);
    }

    public FixedWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedWidthTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        mMaxMeasuredWidth = Math.max(mMaxMeasuredWidth, getMeasuredWidth());
        int width = mMaxMeasuredWidth;
        // Under AT_MOST the remembered width is capped by the limit: a remembered 240 with a limit
        // of 200 gives 200, while UNSPECIFIED keeps 240.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(width, getMeasuredHeight());
    }
}
