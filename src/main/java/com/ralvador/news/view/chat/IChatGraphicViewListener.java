package com.ralvador.news.view.chat;

import android.view.View;

/**
 * 图片消息的点击回调。
 */
public interface IChatGraphicViewListener {

    /** 点击了消息里的图片 */
    void onImageClicked(View draweeView, String url);
}
