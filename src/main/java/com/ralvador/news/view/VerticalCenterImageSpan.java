/*
 * An ImageSpan that centres its drawable on the middle of the text line. getSize widens the line's
 * font metrics around that middle so the drawable's full height fits. draw then translates the
 * canvas so the drawable's centre lands on the same point.
 */
package com.ralvador.news.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字竖直居中对齐的图片（表情）。
 */
public class VerticalCenterImageSpan extends ImageSpan {

    public VerticalCenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        android.graphics.Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
            int fontHeight = fontFm.descent - fontFm.ascent;
            int drawableHeight = rect.bottom - rect.top;
            // With ascent -30 and descent 10, fontHeight is 40 and the centre is -10; a 24px
            // drawable then sets ascent and top to -22, and descent and bottom to 2.
            int center = fontFm.ascent + fontHeight / 2;
            fm.ascent = center - drawableHeight / 2;
            fm.top = fm.ascent;
            fm.descent = center + drawableHeight / 2;
            fm.bottom = fm.descent;
        }
        // The advance width is rect.right, which equals the drawable's width when its bounds start
        // at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline, and (descent + ascent) / 2 is the text middle relative to it. With
        // baseline 100, ascent -30, descent 10 and a 24px drawable: 100 - 10 - 12 = 78.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
