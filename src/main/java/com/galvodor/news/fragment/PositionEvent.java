/*
 * Immutable: the position is set once, in the constructor.
 */
package com.galvodor.news.fragment;

/**
 * 关注编辑列表里点了某一行的“取消关注”，position 是那一行的位置。
 */
public class PositionEvent {

    public final int position;

    public PositionEvent(int position) {
        this.position = position;
    }
}
