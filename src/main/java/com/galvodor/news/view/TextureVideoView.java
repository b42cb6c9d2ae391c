/*
 * Adds no behaviour of its own. Each constructor passes straight to VideoView, so creating it from
 * code or inflating it from XML with two or three arguments all give a plain VideoView.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 播放本地或网络视频的控件，接口同系统的 VideoView（设置地址、开始、暂停、跳转、各种监听）；
 * 子类按视频比例调整自己的大小。
 */
public class TextureVideoView extends VideoView {

    public TextureVideoView(Context context) {
        super(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
