/*
 * Single-method callback that passes one boolean, canScroll, to whoever implements it.
 */
package com.ralvador.core.listener;

public interface OnViewPagerCanScrollListener {
    public void canScroll(boolean canScroll);
}
