/*
 * Called with the start and end positions of a dragged item.
 */
package com.ralvador.news.callback;

public interface CallbackItemTouch {

    public void itemTouchOnMove(int start, int end);
}
