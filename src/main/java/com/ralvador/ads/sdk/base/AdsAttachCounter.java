/*
 * Registers itself for a view's attach events and posts itself with a one-minute delay. Timing
 * starts only after setUp, restarts from zero on each re-attach and is cancelled on detach. run
 * notifies the listeners once and clears mCounting, so setUp is needed before the next count.
 */
package com.ralvador.ads.sdk.base;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告条目的停留计时：条目挂上窗口后开始计时，停留满一分钟时通知所有监听者；
 * 离开窗口则取消计时。AdsLinearLayout、AdsRelativeLayout、AdsFrameLayout 共用。
 */
class AdsAttachCounter implements View.OnAttachStateChangeListener, Runnable {

    /** 停留多久算一次展示 */
    static final long ONE_MINUTE = 60 * 1000L;

    private final View mView;
    private final List<AdsItemDttachListener> mListeners = new ArrayList<>();
    /** 列表条目本次绑定登记的监听者 */
    private AdsItemDttachListener mBindListener;
    private boolean mCounting;

    AdsAttachCounter(View view) {
        mView = view;
        mView.addOnAttachStateChangeListener(this);
    }

    /** 登记监听者，同一个只登记一次 */
    void addListener(AdsItemDttachListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** 登记本次绑定的监听者，替换上一次绑定登记的那个；其余监听者不变 */
    void setBindListener(AdsItemDttachListener listener) {
        // Removing first drops the previous bind listener while listeners added through
        // addListener stay; on the first call mBindListener is null and remove does nothing.
        mListeners.remove(mBindListener);
        mBindListener = listener;
        addListener(listener);
    }

    /** 重新开始计时（已挂在窗口上时立即开始，否则等挂上后开始） */
    void setUp() {
        mView.removeCallbacks(this);
        mCounting = true;
        if (mView.isAttachedToWindow()) {
            mView.postDelayed(this, ONE_MINUTE);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (mCounting) {
            mView.removeCallbacks(this);
            mView.postDelayed(this, ONE_MINUTE);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        mView.removeCallbacks(this);
    }

    @Override
    public void run() {
        mCounting = false;
        // Iterating over a copy lets a listener add or remove listeners inside its callback
        // without a ConcurrentModificationException.
        for (AdsItemDttachListener listener : new ArrayList<>(mListeners)) {
            listener.onItemAttachOverOneMinute();
        }
    }
}
