/*
 * Receives the previous and new index when a wheel's selected item changes.
 */
package com.ralvador.news.view.wheel.widget;

/**
 * 滚轮当前项变化。
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
