/*
 * Vertical picker that stacks one fixed-height view per adapter item in an inner LinearLayout and
 * slides that layout with translationY so the current item sits in the middle slot. The wheel
 * takes every touch: a drag adds to mScrollOffset and moves mCurrentItem once the offset passes
 * half an item, a tap maps its Y position to an item index for the click listeners, and a release
 * animates the leftover offset to zero. updateItems turns mCurrentItem and mScrollOffset into
 * position and fading, so the paths that change either value call it afterwards.
 */
package com.ralvador.news.view.wheel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralvador.news.view.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器：当前项停在中间，上下拖动换项，松手对齐到最近一项；点某一项回调点击监听。
 */
public class WheelView extends FrameLayout {

    /**
     * onMeasure makes the wheel this many item heights tall, so 5 shows the middle item with two
     * neighbours above and two below.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    /**
     * Holds every item view in index order and is as tall as all of them together; setClipChildren
     * keeps only the part inside the wheel visible.
     */
    private final LinearLayout mItemsLayout;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<>();
    /**
     * Minimum finger travel before a touch counts as a drag rather than a tap.
     */
    private final int mTouchSlop;
    private WheelViewAdapter mAdapter;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private int mCurrentItem;
    private int mItemHeight;
    /** 拖动中的偏移（px），向上拖为正 */
    private float mScrollOffset;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    /**
     * Kept so a new touch or a setCurrentItem call can cancel a running offset animation.
     */
    private ValueAnimator mAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // On a density-3 screen 40 dp gives 120 px per item.
        mItemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mItemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setClipChildren(true);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        // Every item view is rebuilt from the adapter, with nothing reused.
        mItemsLayout.removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        for (int i = 0; i < count; i++) {
            View item = adapter.getItem(i, null, mItemsLayout);
            // Each item gets exactly mItemHeight, which the offset and tap maths rely on.
            mItemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        // Clamps the old index into the new range without notifying listeners; with zero items min
        // gives -1 and max lifts it to 0.
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, count - 1));
        mScrollOffset = 0;
        requestLayout();
        updateItems();
    }

    /** 同时可见的项数 */
    public void setVisibleItems(int count) {
        mVisibleItems = Math.max(1, count);
        requestLayout();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** 选中第 index 项，animated 时滚过去 */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (animated && index != mCurrentItem) {
            // Start offset keeps the picture still after the index jumps: current 2, target 5, 120
            // px items and no offset give -360, and center - 600 + 360 equals the old center -
            // 240.
            final float from = mScrollOffset + (mCurrentItem - index) * (float) mItemHeight;
            // Listeners hear about the new index at once, before the slide runs.
            changeCurrent(index);
            mScrollOffset = from;
            mAnimator = ValueAnimator.ofFloat(from, 0f);
            mAnimator.setDuration(200);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mScrollOffset = (float) animation.getAnimatedValue();
                    updateItems();
                }
            });
            mAnimator.start();
        } else {
            mScrollOffset = 0;
            changeCurrent(index);
        }
        updateItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private void changeCurrent(int index) {
        int old = mCurrentItem;
        mCurrentItem = index;
        if (old != index) {
            // Iterates over a copy so a listener may add listeners during the callback; the same
            // index notifies nobody.
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 120 px items, 5 visible and no padding request 600 px, which resolveSize fits
        // into the parent's limit.
        int height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(resolveSize(height, heightMeasureSpec), MeasureSpec.EXACTLY));
        // Second measure lets the inner layout take the height of all items at the frame's width;
        // the frame's own size is already fixed.
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(mItemsLayout.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Repositioned here because getHeight is only known after layout.
        updateItems();
    }

    /** 按当前项和拖动偏移摆放条目，中间一项不透明，其余渐淡 */
    private void updateItems() {
        // Top of the middle slot: height 600 and item 120 give 240.
        float center = (getHeight() - mItemHeight) / 2f;
        // Current 3 with no offset gives 240 - 360 = -120, putting item 3's top at 240.
        mItemsLayout.setTranslationY(center - mCurrentItem * mItemHeight - mScrollOffset);
        float position = mCurrentItem + mScrollOffset / mItemHeight;
        for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
            float distance = Math.abs(i - position);
            // Alpha drops 0.3 per item of distance and stops at 0.25: distance 0 gives 1, 1 gives
            // 0.7, 2 gives 0.4.
            mItemsLayout.getChildAt(i).setAlpha(Math.max(0.25f, 1f - distance * 0.3f));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Item views therefore never receive touches; ACTION_UP resolves taps by position.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mDownY = mLastY = event.getY();
                mDragging = false;
                // Stops parent scroll containers from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // mLastY stays at the down point until the slop is passed, so the first drag step
                // includes the whole slop distance.
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mScrollOffset += mLastY - event.getY();
                    mLastY = event.getY();
                    // 拖过一整项就换当前项
                    int shift = Math.round(mScrollOffset / mItemHeight);
                    // Rounding switches at half an item: offset 70 with 120 px items gives shift
                    // 1; at the ends the clamp holds the index and the offset keeps growing until
                    // settle.
                    int target = Math.max(0, Math.min(mCurrentItem + shift, getItemsCount() - 1));
                    if (target != mCurrentItem) {
                        // Removing whole items keeps the picture still: 70 becomes -50 with the
                        // index one higher.
                        mScrollOffset -= (target - mCurrentItem) * mItemHeight;
                        changeCurrent(target);
                    }
                    updateItems();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    float center = (getHeight() - mItemHeight) / 2f;
                    // Tap at Y 400 with center 240 and item 120 gives floor(1.33) = 1, the item
                    // below; Y 100 gives floor(-1.17) = -2.
                    int index = mCurrentItem + (int) Math.floor((event.getY() - center) / mItemHeight);
                    // Taps outside the item range fire nothing, and a tap never changes the
                    // current item.
                    if (index >= 0 && index < getItemsCount()) {
                        for (OnWheelClickedListener listener : new ArrayList<>(mClickingListeners)) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                settle();
                break;
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
            default:
                break;
        }
        return true;
    }

    /** 松手后对齐到当前项 */
    private void settle() {
        mDragging = false;
        // The current item is already chosen during the drag, so this only slides the leftover
        // offset back to zero.
        if (mScrollOffset != 0) {
            mAnimator = ValueAnimator.ofFloat(mScrollOffset, 0f);
            mAnimator.setDuration(150);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mScrollOffset = (float) animation.getAnimatedValue();
                    updateItems();
                }
            });
            mAnimator.start();
        }
    }
}
