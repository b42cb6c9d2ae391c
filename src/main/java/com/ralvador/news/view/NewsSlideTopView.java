/*
 * A headline banner with a 16:9 cover image and a title bar along its bottom. updateView stores
 * the model and fills the views, and it can report an ad impression. A click resolves the model's
 * first URL through the app scheme router and starts the resulting activity. Both paths read the
 * same stored model.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.model.gson.NewsGsonModel;

/**
 * 资讯列表顶部的大图头条：封面图上压一行标题，点击按文章的地址打开。
 */
public class NewsSlideTopView extends FrameLayout implements View.OnClickListener {

    private final SimpleDraweeView mCover;
    private final TextView mTitle;
    private NewsGsonModel mModel;

    public NewsSlideTopView(Context context) {
        super(context);
        mCover = new SimpleDraweeView(context);
        // With a width of MATCH_PARENT and a height of WRAP_CONTENT, the aspect ratio sets the
        // height from the width.
        mCover.setAspectRatio(16f / 9f);
        addView(mCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTitle = new TextView(context);
        mTitle.setTextColor(0xFFFFFFFF);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setMaxLines(2);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setBackgroundColor(0x66000000);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mTitle.setPadding(padding, padding, padding, padding);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(this);
    }

    /**
     * 显示一条头条。
     *
     * @param tabId        所在页签（点击由文章地址决定，页签只用于列表自己）
     * @param isReportShow 头条是广告时，是否上报一次展示
     */
    public void updateView(NewsGsonModel model, long tabId, boolean isReportShow) {
        // The model is stored before the null check. A null model therefore makes later clicks do
        // nothing, while the views keep their earlier content.
        mModel = model;
        if (model == null) {
            return;
        }
        // Without a picture, setImageURI is not called and the image already shown stays in place.
        if (model.cover != null && !TextUtils.isEmpty(model.cover.pic)) {
            mCover.setImageURI(model.cover.pic);
        }
        mTitle.setText(model.title);
        if (isReportShow && model.mAdsModel != null) {
            // This reports once per call with the flag set, so the caller decides how often an
            // impression is counted.
            DQDAds.reportShow(model.mAdsModel);
        }
    }

    @Override
    public void onClick(View v) {
        // No model or an empty URL makes the click do nothing. An unresolvable URL also starts
        // nothing.
        if (mModel == null || TextUtils.isEmpty(mModel.getUrl1())) {
            return;
        }
        Intent intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), mModel.getUrl1());
        if (intent != null) {
            getContext().startActivity(intent);
        }
    }
}
