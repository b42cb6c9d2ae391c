/*
 * Draws a full ring in one color and, over it, an arc starting at twelve o'clock and running
 * clockwise, whose sweep is progress times 360 degrees. Both are stroked with round caps by one
 * shared Paint.
 */
package com.ralvador.news.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 圆形进度：灰色底环上从正上方顺时针画出 progress（0 到 1）那么长的圆弧。
 */
public class CircularProgressDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final int mRingColor;
    private final int mProgressColor;
    private float mProgress;
    private int mAlpha = 255;

    /**
     * @param progressColor 进度圆弧的颜色
     * @param ringColor     底环的颜色
     * @param strokeWidth   环的粗细（px）
     */
    public CircularProgressDrawable(int progressColor, int ringColor, float strokeWidth) {
        mProgressColor = progressColor;
        mRingColor = ringColor;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** 进度，0 到 1 */
    public void setProgress(float progress) {
        // Clamped to 0..1, so 1.5 draws a full circle and -0.2 counts as 0.
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float inset = mPaint.getStrokeWidth() / 2f;
        float size = Math.min(bounds.width(), bounds.height());
        // The ring sits in the largest centered square. Bounds 100 by 60 with stroke 8 give size
        // 60, a left offset of 20, and an oval from (24, 4) to (76, 56); the half-stroke inset
        // keeps the stroke inside the bounds.
        float left = bounds.left + (bounds.width() - size) / 2f;
        float top = bounds.top + (bounds.height() - size) / 2f;
        mOval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        mPaint.setColor(mRingColor);
        // setColor also replaces the alpha, so the color's own alpha is then scaled by the
        // drawable alpha: a color alpha of 255 with setAlpha(128) gives 128.
        mPaint.setAlpha((mRingColor >>> 24) * mAlpha / 255);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(mProgressColor);
        mPaint.setAlpha((mProgressColor >>> 24) * mAlpha / 255);
        // Starting at -90 degrees puts the arc's start at the top, so a progress of 0.25 sweeps 90
        // degrees to three o'clock.
        canvas.drawArc(mOval, -90, 360 * mProgress, false, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
