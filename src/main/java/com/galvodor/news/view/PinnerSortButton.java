/*
 * Button that calls its click listener on every ACTION_UP passing through dispatchTouchEvent, even
 * if the finger moved off it. setOnClickListener keeps the listener privately without calling
 * super, so the framework's click handling never calls it.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class PinnerSortButton extends Button {

    public PinnerSortButton(Context context) {
        super(context);
    }

    public PinnerSortButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnerSortButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnClickListener listener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                if (listener != null) {
                    listener.onClick(this);
                }
                break;
            }
        }
        // The listener runs before super, and normal touch handling such as pressed state still
        // follows.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
