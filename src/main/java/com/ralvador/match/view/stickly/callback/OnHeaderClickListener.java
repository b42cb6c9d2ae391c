package com.ralvador.match.view.stickly.callback;

import android.view.View;

/**
 * 悬浮栏点击的监听器
 */
public interface OnHeaderClickListener {
    /**
     * 点击
     *
     * @param header   悬浮栏对应的View
     * @param position 悬浮栏对应的position
     * @param id       悬浮栏对应的id
     */
    void onHeaderClick(View header, int position, int id);

    /**
     * 长按
     *
     * @param header   悬浮栏对应的View
     * @param position 悬浮栏对应的position
     * @param id       悬浮栏对应的id
     */
    void onHeaderLongClick(View header, int position, int id);

    /**
     * 双击
     *
     * @param header   悬浮栏对应的View
     * @param position 悬浮栏对应的position
     * @param id       悬浮栏对应的id
     */
    void onHeaderDoubleClick(View header, int position, int id);
}
