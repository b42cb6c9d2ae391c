/*
 * A RecyclerView whose layout pass catches IndexOutOfBoundsException and logs it as a warning
 * instead of letting it propagate.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

/**
 * 页面里的 RecyclerView：数据变化造成的布局异常（adapter 在布局过程中改了数据）
 * 不让应用崩溃，下一次布局按新数据重排。
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (IndexOutOfBoundsException e) {
            // Only this exception type is caught. Any other exception from layout still
            // propagates.
            Log.w("MyRecyclerView", "onLayout: " + e.getMessage());
        }
    }
}
