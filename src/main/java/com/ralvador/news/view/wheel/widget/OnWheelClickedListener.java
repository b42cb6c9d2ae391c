/*
 * Receives the index when a wheel is tapped without dragging.
 */
package com.ralvador.news.view.wheel.widget;

/**
 * 点击了滚轮上的某一项。
 */
public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
