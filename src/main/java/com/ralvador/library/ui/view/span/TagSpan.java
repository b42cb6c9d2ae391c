/*
 * Replaces its spanned characters with a drawn tag. getSize reserves the margins, padding and tag
 * text width, and draw paints a rounded box, an optional stroke and the tag's own text, centered
 * on the line. Both methods work on a copy of the line's Paint, resized when a tag text size is
 * set. Instances come only from Builder, and any unset field stays 0: no margin, padding, radius
 * or stroke, and fully transparent colors.
 */
package com.ralvador.library.ui.view.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 文字前的小标签：圆角底色（可带描边）里写一段文字，左右可留外边距。用 Builder 创建。
 */
public class TagSpan extends ReplacementSpan {

    private int mBgColor;
    private int mTextColor;
    private int mMarginLeft;
    private int mMarginRight;
    private int mPaddingHorizontal;
    private int mPaddingVertical;
    private int mRadius;
    private int mTextSize;
    private int mStrokeColor;
    private int mStrokeWidth;
    private String mText;

    private TagSpan() {
    }

    private Paint tagPaint(Paint paint) {
        // The Paint is copied so that changing its size or color never alters the paint the
        // TextView uses for the rest of the line.
        Paint textPaint = new Paint(paint);
        if (mTextSize > 0) {
            textPaint.setTextSize(mTextSize);
        }
        return textPaint;
    }

    private String text() {
        // A null text draws an empty tag, so only the padding and margins take up space.
        return mText == null ? "" : mText;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint textPaint = tagPaint(paint);
        float width = textPaint.measureText(text());
        // Example: margins of 4 and 4, padding 6 and a text width of 30.4 give round(4 + 12 + 30.4
        // + 4) = 50 px. fm is left untouched, so the tag does not change the line height.
        return Math.round(mMarginLeft + mPaddingHorizontal * 2 + width + mMarginRight);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint textPaint = tagPaint(paint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textWidth = textPaint.measureText(text());
        float textHeight = fm.descent - fm.ascent;
        // 标签的竖直中心与这一行文字的中心对齐
        Paint.FontMetrics lineFm = paint.getFontMetrics();
        // Ascent is negative, so (ascent + descent) / 2 is the offset from the baseline to the
        // glyph middle: with y 100, ascent -28 and descent 8, centerY is 90.
        float centerY = y + (lineFm.ascent + lineFm.descent) / 2f;
        float left = x + mMarginLeft;
        float right = left + textWidth + mPaddingHorizontal * 2;
        // The box is the tag text height plus the vertical padding on each side, centered on
        // centerY.
        RectF rect = new RectF(left, centerY - textHeight / 2f - mPaddingVertical,
                right, centerY + textHeight / 2f + mPaddingVertical);

        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(mBgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, mRadius, mRadius, bgPaint);
        // The stroke is drawn after the fill, over the same rectangle, by reusing the same paint.
        if (mStrokeWidth > 0) {
            bgPaint.setColor(mStrokeColor);
            bgPaint.setStyle(Paint.Style.STROKE);
            bgPaint.setStrokeWidth(mStrokeWidth);
            canvas.drawRoundRect(rect, mRadius, mRadius, bgPaint);
        }
        textPaint.setColor(mTextColor);
        // The baseline is chosen so the tag text's own glyph middle, found with the tag paint's
        // metrics, falls on centerY.
        canvas.drawText(text(), left + mPaddingHorizontal, centerY - (fm.ascent + fm.descent) / 2f, textPaint);
    }

    /** 创建 TagSpan */
    public static class Builder {
        /**
         * Each Builder fills a single TagSpan, and build returns that same instance, so setters
         * called after build still change it.
         */
        private final TagSpan mSpan = new TagSpan();

        public Builder setBgColor(int color) {
            mSpan.mBgColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            mSpan.mTextColor = color;
            return this;
        }

        public Builder setMarginLeft(int margin) {
            mSpan.mMarginLeft = margin;
            return this;
        }

        public Builder setMarginRight(int margin) {
            mSpan.mMarginRight = margin;
            return this;
        }

        public Builder setPaddingHorizontal(int padding) {
            mSpan.mPaddingHorizontal = padding;
            return this;
        }

        public Builder setPaddingVertical(int padding) {
            mSpan.mPaddingVertical = padding;
            return this;
        }

        public Builder setRadius(int radius) {
            mSpan.mRadius = radius;
            return this;
        }

        /** 标签文字大小（px），0 表示跟随正文 */
        public Builder setTextSize(int textSize) {
            mSpan.mTextSize = textSize;
            return this;
        }

        public Builder setStrokeColor(int color) {
            mSpan.mStrokeColor = color;
            return this;
        }

        public Builder setStrokeWidth(int width) {
            mSpan.mStrokeWidth = width;
            return this;
        }

        public Builder setText(String text) {
            mSpan.mText = text;
            return this;
        }

        public TagSpan build() {
            return mSpan;
        }
    }
}
