/*
 * Builds a row of menu entries over a background image, with a divider between each pair of
 * entries. setupView clears earlier children, records the orientation, sizes each entry to an
 * equal share of the screen width and inflates entry and divider views from layouts chosen by that
 * orientation. Each entry forwards taps to the caller's listener along with its item model and the
 * caller's where value.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.model.NewsMenuModel;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class NewsMenuView extends FrameLayout {

    private LinearLayout mContentLayout;
    private SimpleDraweeView mSimpleDraweeView;
    private LayoutInflater mLayoutInflater;

    /**
     * Set by setupView before any child is inflated, since getModuleView and getDividerView read
     * it to pick layouts.
     */
    private boolean isVertical;

    public NewsMenuView(Context context) {
        this(context, null);
    }

    public NewsMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSimpleDraweeView = findViewById(R.id.background);
        mContentLayout = findViewById(R.id.table_layout);
    }

    /**
     * Defaults to the horizontal layouts.
     */
    public void setupView(NewsMenuModel model, OnNewsMenuViewClickListener listener, int where) {
        setupView(model,false, listener, where);
    }

    public void setupView(NewsMenuModel model, boolean isVertical, OnNewsMenuViewClickListener listener, int where) {
        // Old children are removed first, so a null or empty model leaves an empty row and the
        // previous background image unchanged.
        mContentLayout.removeAllViews();
        this.isVertical = isVertical;
        if (model == null || model.items == null || model.items.isEmpty()) {
            return;
        }
        // One pixel per gap between entries is taken off before dividing; for example 1080 px and
        // 4 entries give 1080 - 3 = 1077 and 1077 / 4 = 269 px each.
        int total = getResources().getDisplayMetrics().widthPixels - (model.items.size() - 1);
        int itemWidth = total/model.items.size();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSimpleDraweeView.setImageURI(AppUtils.toImageUri(model.background_image));
        // The first entry is added alone so each later one can be preceded by a divider, giving n
        // entries and n - 1 dividers.
        mContentLayout.addView(getModuleView(model.items.get(0), listener, where), params);
        int datasCount = model.items.size();
        for(int i = 1; i < datasCount; i++){
            mContentLayout.addView(getDividerView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
            mContentLayout.addView(getModuleView(model.items.get(i), listener, where), params);
        }
    }

    private View getModuleView(final NewsMenuModel.NewsMenuItemModel model, final OnNewsMenuViewClickListener listener, final int where) {
        // Inflated without a parent, so the entry's size comes from the params passed to addView.
        final View view = mLayoutInflater.inflate(isVertical? R.layout.item_news_menu_vertical : R.layout.item_news_menu, null);
        SimpleDraweeView iconView = view.findViewById(R.id.icon);
        TextView textView = view.findViewById(R.id.text);
        // A null item still yields a view, but with no icon, text or click handler.
        if (model != null) {
            iconView.setImageURI(AppUtils.toImageUri(model.icon));
            textView.setText(model.title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        // Passes the inflated entry view, not the tapped child, together with the
                        // where value given to setupView.
                        listener.onClick(view, model, where);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        return view;
    }

    private View getDividerView() {
        return mLayoutInflater.inflate(isVertical? R.layout.item_news_menu_divider2: R.layout.item_news_menu_divider, null);
    }

    public interface OnNewsMenuViewClickListener {
        void onClick(View view, NewsMenuModel.NewsMenuItemModel model, int where);
    }
}
