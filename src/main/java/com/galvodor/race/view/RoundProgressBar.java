/*
 * Keeps colour, max and progress in fields that onDraw reads on each draw. The setters only store
 * a value and request a redraw. The stroke width is fixed at 3dp in the constructor.
 */
package com.galvodor.race.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上按 progress / max 画一段彩色圆弧，从正上方顺时针走。
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mRoundWidth;
    private int mCricleColor = 0xFFE34536;
    private int mMax = 100;
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoundWidth = 3 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRoundWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** 进度圆弧的颜色 */
    public void setCricleColor(int color) {
        mCricleColor = color;
        invalidate();
    }

    public synchronized void setMax(int max) {
        // Zero or negative max is ignored, which keeps the division in onDraw from dividing by
        // zero.
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    public synchronized void setProgress(int progress) {
        // Clamped to 0..mMax, e.g. 150 with max 100 stores 100; postInvalidate lets callers update
        // from a non-UI thread.
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mRoundWidth / 2f;
        // Insetting by half the stroke keeps the ring inside the view, since a stroke is centred
        // on its path.
        mOval.set(half + getPaddingLeft(), half + getPaddingTop(),
                getWidth() - half - getPaddingRight(), getHeight() - half - getPaddingBottom());
        mPaint.setColor(0xFFE5E5E5);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(mCricleColor);
        // -90 degrees is twelve o'clock; e.g. progress 25 of 100 sweeps 90 degrees, to three
        // o'clock.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
    }
}
