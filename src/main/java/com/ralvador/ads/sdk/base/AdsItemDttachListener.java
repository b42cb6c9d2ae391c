/*
 * Implemented by anything the ad layouts should notify after a minute on screen.
 */
package com.ralvador.ads.sdk.base;

/**
 * 广告条目在屏幕上连续显示满一分钟时收到通知。
 */
public interface AdsItemDttachListener {

    void onItemAttachOverOneMinute();
}
