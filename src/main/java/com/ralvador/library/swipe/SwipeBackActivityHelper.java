/*
 * Adds swipe-to-go-back to an activity in two steps. onActivityCreate makes the window background
 * transparent and builds a SwipeBackLayout. onPostCreate then wraps that layout around the page
 * content. onPostCreate does nothing if onActivityCreate was never called, or if the layout
 * already has a parent, so repeated calls do not attach it twice. The listener is only stored and
 * returned here.
 */
package com.ralvador.library.swipe;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * 给页面装上右滑返回：创建 {@link SwipeBackLayout}，在 onPostCreate 时插到页面内容外面。
 */
public class SwipeBackActivityHelper {

    /** 滑动返回的开始与结束。 */
    public interface SwipeBackActivityHelperListener {
        void onStart(int distance);

        void onStop();
    }

    private final Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;
    private SwipeBackActivityHelperListener mListener;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void setListener(SwipeBackActivityHelperListener listener) {
        mListener = listener;
    }

    public SwipeBackActivityHelperListener getListener() {
        return mListener;
    }

    /** 在 onCreate 中调用：窗口背景透明，滑动时能看到下面的页面。 */
    public void onActivityCreate() {
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
    }

    /** 在 onPostCreate 中调用：把滑动布局插到页面内容外面。 */
    public void onPostCreate() {
        if (mSwipeBackLayout != null && mSwipeBackLayout.getParent() == null) {
            mSwipeBackLayout.attachToActivity(mActivity);
        }
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
