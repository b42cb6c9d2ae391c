/*
 * Draws a row of page dots centred horizontally, with the selected dot in a second colour.
 * setCount and setSelect store state and request a redraw. onMeasure sizes the height to one dot
 * plus padding, and onDraw reads the count through getCount so subclasses can supply it.
 */
package com.ralvador.news.view.expression;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分页圆点：setCount 设页数，setSelect 设当前页（深色点）。
 * 子类可换颜色、点距和页数来源（见 CirclePageIndicator）。
 */
public class IndicatorView extends View {

    private int mCount;
    private int mSelect;
    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    /** 相邻两点圆心的距离，以半径计。 */
    private final int mStepRadii;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        // Default normal and selected colours, with dot centres 4 radii apart.
        this(context, attrs, 0xFFCCCCCC, 0xFF666666, 4);
    }

    protected IndicatorView(Context context, AttributeSet attrs, int normalColor, int selectColor, int stepRadii) {
        super(context, attrs);
        // Radius is 3dp converted to pixels, e.g. 9px at density 3.
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mNormalPaint.setColor(normalColor);
        mSelectPaint.setColor(selectColor);
        mStepRadii = stepRadii;
    }

    public void setCount(int count) {
        mCount = Math.max(0, count);
        // The selection resets to the first page when it falls outside the new count, e.g. select
        // 5 then setCount(3) gives 0.
        if (mSelect >= mCount) {
            mSelect = 0;
        }
        invalidate();
    }

    public void setSelect(int select) {
        // Not range-checked; an index outside 0..count-1 leaves no dot highlighted.
        mSelect = select;
        invalidate();
    }

    /** 页数，画的时候取。 */
    protected int getCount() {
        return mCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Diameter plus vertical padding, plus 1px for the fraction lost in the int cast; at
        // radius 9 and no padding this is 19px.
        int height = (int) (mRadius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // Nothing is drawn for zero or one page.
        if (count <= 1) {
            return;
        }
        float step = mRadius * mStepRadii;
        // Centres the row: width 300, radius 9 and step 36 with three dots give start (300-72)/2 =
        // 114, so centres 114, 150, 186.
        float startX = (getWidth() - step * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, mRadius, i == mSelect ? mSelectPaint : mNormalPaint);
        }
    }
}
