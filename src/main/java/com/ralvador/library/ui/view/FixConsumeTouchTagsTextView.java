/*
 * Takes over touch handling. A down or up that lands on a ClickableSpan is consumed, and on the up
 * the first span's onClick runs. Every other touch returns false, so the parent can handle the
 * click.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带标签的 TextView：只有点到文字里的链接才消费触摸并执行链接，点其它地方交给父控件（列表条目的点击）。
 */
public class FixConsumeTouchTagsTextView extends TagsTextView {

    public FixConsumeTouchTagsTextView(Context context) {
        super(context);
    }

    public FixConsumeTouchTagsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Without spanned text or a built Layout no character offset can be found; move and cancel
        // events are never consumed.
        if (!(getText() instanceof Spanned) || getLayout() == null
                || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP)) {
            return false;
        }
        // Converts the touch point to layout coordinates by subtracting the padding and adding the
        // scroll, which is the origin Layout measures from.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        Layout layout = getLayout();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] links = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            // The down only claims the gesture so that the up is delivered here; the link fires on
            // the up.
            links[0].onClick(this);
        }
        return true;
    }
}
