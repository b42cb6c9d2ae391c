/*
 * Holds only the click callback for video ad items: clicked view, click type and point in the
 * player.
 */
package com.ralvador.ads.sdk.ui;

import android.graphics.Point;
import android.view.View;

/**
 * 视频广告条目；这里只有条目里播放器（AdsVideoPlayerView）的点击回调。
 */
public class AdsVideoNormalView {

    /**
     * 视频广告里的点击：被点的视图、点击类型（AdsVideoPlayerView.TYPE_CLICK_*）和点在播放器里的位置。
     */
    public interface OnVideoClickListener {
        void onClick(View view, int type, Point point);
    }
}
