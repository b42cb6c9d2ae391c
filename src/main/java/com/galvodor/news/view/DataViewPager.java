/*
 * Watches the first move after each touch-down and, once that move is clearly horizontal, swallows
 * that single event instead of passing it to the ViewPager; every other event goes through to the
 * ViewPager unchanged.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DataViewPager extends ViewPager {

    /**
     * True from ACTION_DOWN until the first move large enough to judge its direction.
     */
    private boolean mIsFirst;

    private float mRawX;

    private float mRawY;

    public DataViewPager(Context context) {
        super(context);
    }

    public DataViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int action = MotionEventCompat.getActionMasked(ev);

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                mIsFirst = true;
                mRawX = ev.getRawX();
                mRawY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:

                if (mIsFirst) {
                    final float diffX = Math.abs(mRawX - ev.getRawX());
                    final float diffY = Math.abs(mRawY - ev.getRawY());

                    // still a small, mostly horizontal move: wait for more movement
                    if (diffX < 5 && diffY < 5 && diffX / 3 >= diffY) {
                        break;
                    }
                    mIsFirst = false;

                    // Horizontal means more than three times the vertical distance: diffX 12 and
                    // diffY 3 give 4 > 3, so the event is consumed; diffX 9 and diffY 6 give 3,
                    // not > 6, so it reaches the ViewPager.
                    if( (diffX / 3 > diffY)){
                        return true;
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }
}
