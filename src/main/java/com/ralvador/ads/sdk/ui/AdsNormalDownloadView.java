/*
 * Extends the single-cover ad view with a download button labelled from the ad's app name.
 * Subclasses supply the button through getDownloadTextView, and setupView fills it in after the
 * parent's setup has run.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsOneCoverSimpleView;

/**
 * 下载类广告：在单图广告之外，下载按钮上显示应用名（没有应用名时显示“立即下载”）。
 * 标题、封面、标签同 AdsOneCoverSimpleView，子类给出下载按钮。
 */
public abstract class AdsNormalDownloadView extends AdsOneCoverSimpleView {

    public AdsNormalDownloadView(Context context) {
        super(context);
    }

    public AdsNormalDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNormalDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 下载按钮 */
    public abstract TextView getDownloadTextView();

    @Override
    public void setupView(AdsModel adsModel, AdsRequestModel adsRequestModel) {
        super.setupView(adsModel, adsRequestModel);
        // getDownloadTextView must return a view whenever the model has an ad_source; with no
        // model or no ad_source, the button keeps its current text and visibility.
        TextView download = getDownloadTextView();
        if (adsModel != null && adsModel.ad_source != null) {
            String appName = adsModel.ad_source.app_name;
            download.setText(TextUtils.isEmpty(appName) ? "立即下载" : appName);
            download.setVisibility(View.VISIBLE);
        }
    }
}
