/*
 * A text view with clickable links that claims a touch only when it lands on a link, so taps
 * elsewhere fall through to the parent, such as a list row's click handler. The nested movement
 * method checks the touch against ClickableSpans, fires the span's onClick on release, and raises
 * the view's mLinkHit flag. onTouchEvent clears that flag, delegates to TextView, and then reports
 * the flag instead of TextView's own result. This happens only when the view's movement method is
 * that nested class.
 */
package com.ralvador.core.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 带链接的 TextView：只有点到链接时才消费触摸，点其它地方照常交给父控件（列表条目的点击）。
 */
public class TextViewFixTouchConsume extends android.support.v7.widget.AppCompatTextView {

    /** 最近一次触摸是否落在链接上 */
    private boolean mLinkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared first so a flag left over from an earlier touch can't make this touch look like
        // a link hit.
        mLinkHit = false;
        boolean handled = super.onTouchEvent(event);
        // Returning false on a down that missed every link lets the parent handle the gesture.
        // With any other movement method, TextView's own answer is kept.
        return getMovementMethod() instanceof MovementMethodFactory ? mLinkHit : handled;
    }

    /**
     * 点到 ClickableSpan 才处理的 LinkMovementMethod；没点到链接时返回 false，
     * 不吞掉条目的点击。
     */
    public static class MovementMethodFactory extends LinkMovementMethod {

        /**
         * Shared instance, created lazily by getInstance; create() returns a separate one.
         */
        private static MovementMethodFactory sInstance;

        public static MovementMethodFactory getInstance() {
            if (sInstance == null) {
                sInstance = new MovementMethodFactory();
            }
            return sInstance;
        }

        /** 新建一个实例 */
        public static MovementMethodFactory create() {
            return new MovementMethodFactory();
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // Move, cancel and other actions are not consumed here.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return false;
            }
            // Moves the touch point into the layout's coordinates by removing padding and adding
            // scroll.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            // Finds spans covering the character offset under the touch; only the first one is
            // clicked.
            ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (links.length == 0) {
                return false;
            }
            if (action == MotionEvent.ACTION_UP) {
                links[0].onClick(widget);
            }
            if (widget instanceof TextViewFixTouchConsume) {
                ((TextViewFixTouchConsume) widget).mLinkHit = true;
            }
            return true;
        }
    }
}
