/*
 * A LinearLayout with no behaviour of its own; the one- and two-argument constructors delegate to
 * the three-argument one with a null attribute set and default style 0.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RefreshTipView extends LinearLayout {

    public RefreshTipView(Context context) {
        this(context, null);
    }

    public RefreshTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
