/*
 * Detects a tap from raw touch events. DOWN records the position and claims the gesture. UP within
 * the system touch slop of that point, on both axes, calls onClicked and returns its result. Other
 * actions return false.
 */
package com.ralvador.news.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 用触摸事件识别一次点击（按下后没有移出点击范围就抬起），识别到时调用 {@link #onClicked()}。
 * 这样条目既能响应点击，又不影响列表的滑动。
 */
public abstract class CustomOnClickListener implements View.OnTouchListener {

    private float mDownX;
    private float mDownY;

    /** 点击；返回 true 表示事件已处理。 */
    public abstract boolean onClicked();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Example: slop 16 px, down at (100, 100), up at (110, 120). y moved 20, so there
                // is no click.
                if (Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop) {
                    return onClicked();
                }
                return false;
            default:
                return false;
        }
    }
}
