package com.ralvador.ads.sdk.listener;

import android.view.View;

/**
 * 广告视频的播放状态。
 */
public interface OnAdsPlayerListener {

    /** 视频准备好、开始播放。 */
    void onStatePrepared();

    /** 播放结束。 */
    void onCompleted();

    /** 点击了视频。 */
    void onVideoSplashClick(View view);
}
