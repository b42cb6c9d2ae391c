/*
 * Makes ViewPager page vertically. The page transformer cancels each page's horizontal shift and
 * moves the page vertically by the same fraction. Touch events reach ViewPager with x and y
 * swapped and rescaled, so a vertical drag is read as a horizontal swipe.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 上下翻页的 ViewPager：把横向翻页的位移换成竖向，并把触摸的 x、y 对调交给 ViewPager 处理。
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // 抵消横向的移动，改成竖向
                page.setTranslationX(page.getWidth() * -position);
                // Position -1, 0 and 1 give offsets of one page height up, none, and one page
                // height down.
                page.setTranslationY(position * page.getHeight());
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** 对调触摸的 x、y */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // The swap is proportional: a touch 25% of the way down becomes x at 25% of the width, so
        // each axis keeps its scale.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // A second swap restores the original coordinates, since (x / w * h) / h * w is x again;
        // children then see the real position.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
