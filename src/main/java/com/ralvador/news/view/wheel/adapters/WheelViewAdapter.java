/*
 * WheelView reads the count, then one view per index, always passing null convertView.
 */
package com.ralvador.news.view.wheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * WheelView 的数据：条目数和每一条的控件。
 */
public interface WheelViewAdapter {

    int getItemsCount();

    /** 第 index 条的控件 */
    View getItem(int index, View convertView, ViewGroup parent);
}
