/*
 * Lists live broadcasts. Each data row is inflated from item_living and filled by
 * LivingViewHolder.setData, while the footer and the shared row click listener come from the base
 * classes.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.module.news.R;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.holder.LivingViewHolder;

import java.util.List;

/**
 * 直播列表：每行是 LivingViewHolder（封面、节目说明、在线人数、主播、标签），底部行和点击同 EntityListAdapter。
 */
public class LivingAdapter extends EntityListAdapter<MatchEntity> {

    public LivingAdapter(Context context, List<MatchEntity> entities, String tabId, View.OnClickListener itemClickListener) {
        // 各个页签的行都一样，tabId 只用来区分列表
        super(context, entities, itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 0 is a live row; the footer type goes to the base classes.
        if (viewType != 0) { // 底部行
            return super.onCreateViewHolder(parent, viewType);
        }
        // Inflated with attachToRoot false because the RecyclerView adds the row itself; the
        // parent is passed only for its layout params.
        LivingViewHolder holder = new LivingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_living, parent, false));
        // The listener from the constructor is set even when null, which leaves the row without a
        // click handler.
        holder.itemView.setOnClickListener(mItemClickListener);
        return holder;
    }

    /**
     * Live rows are bound by LivingViewHolder with the base's context field and getItem, so the
     * three row-value methods below are never reached for them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LivingViewHolder) {
            ((LivingViewHolder) holder).setData(context, getItem(position));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    // 行由 LivingViewHolder 绘制，不用 EntityListAdapter 的图片、标题、说明
    @Override
    protected String getImage(MatchEntity item) {
        return null;
    }

    @Override
    protected CharSequence getTitle(MatchEntity item) {
        return null;
    }

    @Override
    protected CharSequence getSubTitle(MatchEntity item) {
        return null;
    }
}
