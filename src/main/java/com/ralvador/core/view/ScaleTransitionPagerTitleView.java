/*
 * A tab title that fades color through its parent class and scales with the page swipe. onEnter
 * grows it from 0.8 to full size, and onLeave shrinks it back to 0.8.
 */
package com.ralvador.core.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 滑动时颜色渐变、选中的页签放大的标题：未选中时缩到 0.8 倍，选中时原大。
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private static final float MIN_SCALE = 0.8f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        // Starts at the small scale, since a new title counts as unselected.
        setScaleX(MIN_SCALE);
        setScaleY(MIN_SCALE);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // For example, enterPercent 0.5 gives 0.8 + 0.2 × 0.5 = 0.9.
        float scale = MIN_SCALE + (1f - MIN_SCALE) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // For example, leavePercent 0.25 gives 1 − 0.2 × 0.25 = 0.95.
        float scale = 1f + (MIN_SCALE - 1f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }
}
