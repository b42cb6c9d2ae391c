/*
 * Advances a ViewPager to its next page every 3000 ms through a Handler message loop, wrapping
 * from the last page back to page 0. Touch events reaching onTouch pause the loop on the first
 * down or move and re-arm it on up or cancel, while an optional listener is told whether the pager
 * holds the gesture. In this class the loop is first started only from onTouch's up or cancel
 * branch, and detaching from the window drops any pending scroll message.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public class AutoScrollViewPager extends ViewPager implements View.OnTouchListener {

    /**
     * The only message code used; every post and removal keys on it, so other messages in the
     * handler are never touched.
     */
    private static final int MSG_WHAT_SCROLL = 1;

    private ScrollHandler mHandler;
    /**
     * Set once a gesture has started, so repeated ACTION_MOVE events neither re-remove messages
     * nor re-notify the listener.
     */
    private AtomicBoolean mTouchEvent = new AtomicBoolean(false);
    /**
     * ScrollHandler reads this before and after each scroll; when false it stops the loop and
     * clears pending messages.
     */
    private AtomicBoolean mLooping = new AtomicBoolean(true);

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    private void init() {
        mHandler = new ScrollHandler(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!mTouchEvent.get()) {
                // Cancels a queued auto-scroll so the page does not jump under the user's finger.
                mHandler.removeMessages(MSG_WHAT_SCROLL);
                mTouchEvent.set(true);
                if (mViewPagerInterceptTouchEventListener != null) {
                    mViewPagerInterceptTouchEventListener.onIntercept(true);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mViewPagerInterceptTouchEventListener != null) {
                mViewPagerInterceptTouchEventListener.onIntercept(false);
            }
            // Removing before posting keeps a single scroll message queued even if up and cancel
            // both arrive.
            mHandler.removeMessages(MSG_WHAT_SCROLL);
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_SCROLL, 3000L);
            mTouchEvent.set(false);
        }
        // Returning false leaves the event unconsumed, so the ViewPager's own swipe handling still
        // runs.
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this the handler would keep rescheduling scrolls for a pager that is no longer
        // on screen.
        if(mHandler != null)
            mHandler.removeMessages(MSG_WHAT_SCROLL);
    }

    /**
     * Static, holding the pager only weakly, so delayed messages still in the queue do not keep a
     * discarded pager alive.
     */
    private static class ScrollHandler extends Handler {

        private WeakReference<AutoScrollViewPager> pagerRef;

        public ScrollHandler(AutoScrollViewPager pager) {
            this.pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pagerRef == null || pagerRef.get() == null)
                return;
            switch (msg.what) {
                case MSG_WHAT_SCROLL:
                    // Stops the loop when looping is off or there is no page to move to.
                    if (!pagerRef.get().mLooping.get() || pagerRef.get().getAdapter() == null || pagerRef.get().getAdapter().getCount() == 0) {
                        removeMessages(MSG_WHAT_SCROLL);
                        return;
                    }
                    int currentIndex = pagerRef.get().getCurrentItem();
                    // With 4 pages, index 3 is >= 3 and wraps to 0; index 1 becomes 2.
                    if (currentIndex >= pagerRef.get().getAdapter().getCount() - 1) {
                        currentIndex = 0;
                    } else {
                        currentIndex++;
                    }
                    pagerRef.get().setCurrentItem(currentIndex, true);
                    // Re-posting from inside the handler is what keeps the loop going after the
                    // first message from onTouch.
                    if (pagerRef.get().mLooping.get()) {
                        sendEmptyMessageDelayed(MSG_WHAT_SCROLL, 3000L);
                    } else {
                        removeMessages(MSG_WHAT_SCROLL);
                    }
                    break;
            }
        }
    }

    /**
     * Lets a parent know when to stop intercepting touches: true on the first down or move, false
     * on up or cancel.
     */
    public interface ViewPagerInterceptTouchEventListener {
        void onIntercept(boolean intercept);
    }


    private ViewPagerInterceptTouchEventListener mViewPagerInterceptTouchEventListener;

    public void setViewPagerInterceptTouchEventListener(ViewPagerInterceptTouchEventListener viewPagerInterceptTouchEventListener) {
        mViewPagerInterceptTouchEventListener = viewPagerInterceptTouchEventListener;
    }

}
