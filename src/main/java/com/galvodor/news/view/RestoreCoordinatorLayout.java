package com.galvodor.news.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.AbsSavedState;

/**
 * 只恢复 CoordinatorLayout.SavedState 类型的状态
 */

@Deprecated
public class RestoreCoordinatorLayout extends CoordinatorLayout {

    public RestoreCoordinatorLayout(Context context) {
        super(context);
    }

    public RestoreCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RestoreCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * Null or any type other than CoordinatorLayout's SavedState is dropped and super receives
     * an empty state. The layout then keeps its current state instead of failing on a foreign one.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state != null && state instanceof SavedState)
            super.onRestoreInstanceState(state);
        else
            super.onRestoreInstanceState(AbsSavedState.EMPTY_STATE);
    }
}
