/*
 * A small red rounded text badge that stays hidden until show() is called. When inflated from a
 * layout, it sits wherever the layout puts it. When built with a target view, the constructor
 * swaps the target in its parent for a FrameLayout at the same index with the target's layout
 * params. It then puts the target back inside at wrap size and lays the badge over its top-end
 * corner. Both constructors share init for the look.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 红色未读数小圆标。可以直接写在布局里，也可以 new 时给一个目标控件，
 * 小圆标就挂在目标控件的右上角。show/hide 控制显示。
 */
public class UserInfoBadgeView extends android.support.v7.widget.AppCompatTextView {

    public UserInfoBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** 挂到 target 的右上角：target 换成一个包住它和小圆标的 FrameLayout */
    public UserInfoBadgeView(Context context, View target) {
        super(context);
        init();
        // Only a target already inside a ViewGroup can be wrapped; otherwise the badge is built
        // but not attached anywhere.
        if (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // The index and layout params are read before removeView, so the wrapper takes the
            // target's exact place and size.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout wrapper = new FrameLayout(context);
            parent.addView(wrapper, index, targetParams);
            wrapper.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            wrapper.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFF3B30);
        // A 9dp radius on a badge at least 16dp tall makes one character a circle and longer text
        // a pill shape.
        background.setCornerRadius(9 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int padding = (int) (5 * density);
        setPadding(padding, 0, padding, 0);
        setMinWidth((int) (16 * density));
        setMinHeight((int) (16 * density));
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
