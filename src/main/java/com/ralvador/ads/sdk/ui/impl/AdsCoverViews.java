/*
 * Builds the title, cover image and label of an ad item in code inside a host view group, so the
 * item's layout needs only its root. Nothing is created until one of the three getters runs. That
 * first call appends all three children to the host in the order title, cover, label. Later calls
 * return the same instances.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 广告条目的三个子控件（标题、封面、标签），第一次取用时在宿主里按这个顺序新建，
 * 所以广告条目的布局只需要根控件。
 */
public class AdsCoverViews {

    private final ViewGroup mHost;
    private TextView mTitle;
    private SimpleDraweeView mCover;
    private TextView mLabel;

    public AdsCoverViews(ViewGroup host) {
        mHost = host;
    }

    private void ensure() {
        // All three views are created together, so a non-null title means the cover and label
        // exist too and there is nothing left to build.
        if (mTitle != null) {
            return;
        }
        Context context = mHost.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // 12 dp in pixels, used for padding and the cover's side margins; at density 3.0 this is
        // 36 px, and the title's bottom and the label's top use half of it, 18 px.
        int padding = (int) (12 * density);
        // A vertical LinearLayout stacks the three children; other host types keep their own
        // arrangement.
        if (mHost instanceof LinearLayout) {
            ((LinearLayout) mHost).setOrientation(LinearLayout.VERTICAL);
        }
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitle.setTextColor(0xFF333333);
        mTitle.setMaxLines(2);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setPadding(padding, padding, padding, padding / 2);
        mHost.addView(mTitle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mCover = new SimpleDraweeView(context);
        // Width-to-height ratio: with the cover spanning the host, an image 1008 px wide gets a
        // height of about 287 px.
        mCover.setAspectRatio(3.51f);
        ViewGroup.MarginLayoutParams coverParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        coverParams.leftMargin = padding;
        coverParams.rightMargin = padding;
        // For a LinearLayout host the margins are copied into LinearLayout.LayoutParams, so the
        // host receives its own params type with the side margins kept.
        mHost.addView(mCover, mHost instanceof LinearLayout ? new LinearLayout.LayoutParams(coverParams) : coverParams);

        mLabel = new TextView(context);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mLabel.setPadding(padding, padding / 2, padding, padding);
        // The label starts hidden; whoever fills it has to make it visible.
        mLabel.setVisibility(View.GONE);
        mHost.addView(mLabel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public TextView getTitle() {
        ensure();
        return mTitle;
    }

    public SimpleDraweeView getCover() {
        ensure();
        return mCover;
    }

    public TextView getLabel() {
        ensure();
        return mLabel;
    }
}
