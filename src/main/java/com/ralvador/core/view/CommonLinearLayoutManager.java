/*
 * A LinearLayoutManager that catches an IndexOutOfBoundsException thrown during layout and logs it
 * instead of crashing.
 */
package com.ralvador.core.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * 通用的 LinearLayoutManager：数据在布局过程中被改动时 RecyclerView 会抛出
 * IndexOutOfBoundsException，这里吞掉这个异常，下一次布局会按新数据重新排。
 */
public class CommonLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "CommonLinearLayoutManager";

    public CommonLinearLayoutManager(Context context) {
        super(context);
    }

    public CommonLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If the data changes during layout and an index runs past the end, the exception is
            // caught below.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only the message is logged; that layout pass is dropped, and the next one uses the
            // new data.
            Log.w(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }
}
