/*
 * A LinearLayout whose one-minute display timing lives in an AdsAttachCounter on this view.
 * Nothing is timed until setUpCountDown is called, and the listener methods pass straight to the
 * counter.
 */
package com.ralvador.ads.sdk.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可统计展示的广告条目容器：setUpCountDown 开始计时，挂在窗口上满一分钟后回调
 * addAdsItemDttachListener、setAdsItemDttachListener 登记的监听者。
 */
public class AdsLinearLayout extends LinearLayout {

    /**
     * Initialized before any constructor body runs, so all three constructors leave the counter
     * registered for this layout's attach and detach events.
     */
    private final AdsAttachCounter mCounter = new AdsAttachCounter(this);

    public AdsLinearLayout(Context context) {
        super(context);
    }

    public AdsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 开始（重新）计时 */
    public void setUpCountDown() {
        mCounter.setUp();
    }

    /** 登记停留满时间的监听者 */
    public void addAdsItemDttachListener(AdsItemDttachListener listener) {
        mCounter.addListener(listener);
    }

    /** 登记列表本次绑定的监听者，替换上一次绑定登记的，复用的条目只留当前条目的 */
    public void setAdsItemDttachListener(AdsItemDttachListener listener) {
        mCounter.setBindListener(listener);
    }
}
