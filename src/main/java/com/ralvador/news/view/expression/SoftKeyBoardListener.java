/*
 * Detects the soft keyboard showing and hiding from layout changes of the activity's decor view.
 * On each global layout it reads the visible window frame and compares its height with the stored
 * one. The first reading only records a baseline. A later change larger than the threshold updates
 * the baseline and notifies every registered listener with the size of the change. setListener and
 * deleteListener manage the listeners, with no duplicates.
 */
package com.ralvador.news.view.expression;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 软键盘弹出、收起的监听：看页面可见区域的高度变化，变小超过 200px 算弹出，
 * 回来算收起，回调时带上键盘高度。
 */
public class SoftKeyBoardListener {

    /** 软键盘弹出、收起 */
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final List<OnSoftKeyBoardChangeListener> mListeners = new ArrayList<>();
    /**
     * Last height taken as stable; 0 means nothing has been measured yet.
     */
    private int mRootViewVisibleHeight;

    public SoftKeyBoardListener(Activity activity) {
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (mRootViewVisibleHeight == 0) {
                    mRootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (mRootViewVisibleHeight == visibleHeight) {
                    return;
                }
                int diff = mRootViewVisibleHeight - visibleHeight;
                // Changes of 200px or less leave the baseline alone and notify no one; from 1800
                // to 1000 the diff is 800 and listeners get keyBoardShow(800).
                if (diff > MIN_KEYBOARD_HEIGHT) {
                    mRootViewVisibleHeight = visibleHeight;
                    // Iterates over a copy so a listener may add or remove listeners inside its
                    // callback without a ConcurrentModificationException.
                    for (OnSoftKeyBoardChangeListener listener : new ArrayList<>(mListeners)) {
                        listener.keyBoardShow(diff);
                    }
                } else if (-diff > MIN_KEYBOARD_HEIGHT) {
                    mRootViewVisibleHeight = visibleHeight;
                    for (OnSoftKeyBoardChangeListener listener : new ArrayList<>(mListeners)) {
                        listener.keyBoardHide(-diff);
                    }
                }
            }
        });
    }

    /** 加一个监听，返回它本身以便之后删掉 */
    public OnSoftKeyBoardChangeListener setListener(OnSoftKeyBoardChangeListener listener) {
        // Null and already registered listeners are ignored, but the argument is returned either
        // way.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        return listener;
    }

    public void deleteListener(OnSoftKeyBoardChangeListener listener) {
        mListeners.remove(listener);
    }
}
