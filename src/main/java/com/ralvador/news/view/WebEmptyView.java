/*
 * Extends EmptyView with a stored page-load progress. The web view's progress updates arrive
 * through onProgressChanged. show(true) resets the progress to 0 before handing off to EmptyView,
 * and onEmptyData forwards to EmptyView's onEmpty.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 网页上面的加载/出错遮罩：在 EmptyView 之上记下网页的加载进度，没有内容时显示空状态。
 */
public class WebEmptyView extends EmptyView {

    /** 网页已加载的进度，0 到 100 */
    private int mProgress;

    public WebEmptyView(Context context) {
        super(context);
    }

    public WebEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return mProgress;
    }

    /** 网页加载进度变化；重新显示遮罩时从 0 算起 */
    public void onProgressChanged(int progress) {
        mProgress = progress;
    }

    @Override
    public void show(boolean show) {
        if (show) {
            // The progress resets only on showing, so hiding keeps the last value.
            mProgress = 0;
        }
        super.show(show);
    }

    /** 没有可显示的网页 */
    public void onEmptyData() {
        onEmpty();
    }
}
