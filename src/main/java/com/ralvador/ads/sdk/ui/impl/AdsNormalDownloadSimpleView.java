/*
 * Download ad item whose download button is created in code the first time getDownloadTextView is
 * called and is appended as the last child; the other views come from AdsNormalDownloadView.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ralvador.ads.sdk.ui.AdsNormalDownloadView;

/**
 * 普通下载类广告：标题、封面、标签，最下面是带应用名的下载按钮。
 */
public class AdsNormalDownloadSimpleView extends AdsNormalDownloadView {

    public AdsNormalDownloadSimpleView(Context context) {
        super(context);
    }

    public AdsNormalDownloadSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNormalDownloadSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView mDownload;

    /** 下载按钮，第一次取用时加在最下面 */
    @Override
    public TextView getDownloadTextView() {
        // Built once; later calls return the same button.
        if (mDownload == null) {
            // Called only for its effect before the button is appended, so whatever that getter
            // adds to this view sits ahead of the button.
            getLabelTextView();
            mDownload = new TextView(getContext());
            mDownload.setTextColor(0xFF16B13A);
            mDownload.setGravity(Gravity.CENTER);
            // 8 dp in pixels on every side, for example 16 px at density 2.0.
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            mDownload.setPadding(padding, padding, padding, padding);
            addView(mDownload);
        }
        return mDownload;
    }
}
