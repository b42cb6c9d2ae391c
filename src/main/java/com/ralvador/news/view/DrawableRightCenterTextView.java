/*
 * Draws the text and its right compound drawable as one group centred horizontally in the view,
 * rather than leaving the drawable pinned to the right edge.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawableRightCenterTextView extends AppCompatTextView {

    public DrawableRightCenterTextView(Context context) {
        super(context);
    }

    public DrawableRightCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableRightCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 2 is the right drawable. Without one, the text draws normally.
        Drawable drawable = getCompoundDrawables()[2];
        if (drawable != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth;
            drawableWidth = drawable.getIntrinsicWidth();
            // For example, a 300 px view with 100 px of text, a 24 px icon and 8 px of padding
            // gives a body of 132. The right padding becomes 168 and the canvas shifts by 84, so
            // the group spans 84 to 216. The other three paddings are overwritten with 0.
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
