package com.ralvador.news.view.expression;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分页圆点：setCount 设页数，setSelect 设当前页（深色点）。
 */
public class IndicatorView extends View {

    private int mCount;
    private int mSelect;
    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mNormalPaint.setColor(0xFFCCCCCC);
        mSelectPaint.setColor(0xFF666666);
    }

    public void setCount(int count) {
        mCount = Math.max(0, count);
        if (mSelect >= mCount) {
            mSelect = 0;
        }
        invalidate();
    }

    public void setSelect(int select) {
        mSelect = select;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mRadius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 1) {
            return;
        }
        float step = mRadius * 4;
        float startX = (getWidth() - step * (mCount - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(startX + i * step, cy, mRadius, i == mSelect ? mSelectPaint : mNormalPaint);
        }
    }
}
