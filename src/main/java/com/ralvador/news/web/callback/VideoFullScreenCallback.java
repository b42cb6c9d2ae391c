/*
 * isFull is true on entering full screen and false on leaving.
 */
package com.ralvador.news.web.callback;

/**
 * 网页视频进入、退出全屏的回调
 */
public interface VideoFullScreenCallback {

    void onFullScreenStateChanged(boolean isFull);
}
