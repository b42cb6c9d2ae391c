/*
 * A LinearLayoutManager whose smooth scrolls run at one of two speeds, chosen by setSpeedSlow or
 * setSpeedFast. Each smoothScrollToPosition builds a new scroller that reads the current speed.
 */
package com.ralvador.core.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 可调平滑滚动速度的 LinearLayoutManager：setSpeedSlow 慢慢滚（聊天消息逐条上来），
 * setSpeedFast 快速滚到底。
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /** 滚动一英寸用的毫秒数 */
    private static final float SLOW_MS_PER_INCH = 300f;
    private static final float FAST_MS_PER_INCH = 25f;

    private float mMillisPerInch = FAST_MS_PER_INCH;

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setSpeedSlow() {
        mMillisPerInch = SLOW_MS_PER_INCH;
    }

    public void setSpeedFast() {
        mMillisPerInch = FAST_MS_PER_INCH;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Converts milliseconds per inch to milliseconds per pixel. At densityDpi 480 the
                // slow value gives 0.625 ms per pixel and the fast one about 0.052, which is
                // twelve times quicker.
                return mMillisPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
