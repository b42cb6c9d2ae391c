/*
 * Supplies feed rows to a ListView-style list. Every position uses the item_news_external layout,
 * with a FeedItemViewHolder kept in the row's tag and rebound from the FeedListModel at that
 * position. Data arrives through setData, which replaces the list and asks the list to redraw;
 * context and refer are fixed at construction.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvador.module.news.R;
import com.ralvador.news.holder.FeedItemViewHolder;
import com.ralvador.news.model.FeedListModel;
import com.alvoro.core.Lang;

import java.util.List;

/**
 * 外链的新闻adapter
 */
public class NewsExternalAdapter extends BaseAdapter {

    private Context mContext;
    private List<FeedListModel> data;
    private String mRefer;

    public NewsExternalAdapter(Context context, String refer) {
        this.mContext = context;
        this.mRefer = refer;
    }


    public List<FeedListModel> getData() {
        return data;
    }

    public void setData(List<FeedListModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView is not asked for any position.
        return Lang.isEmpty(data) ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FeedListModel news = data.get(position);
        switch (getItemViewType(position)) {
            case 0:
                // A view is inflated and given its holder only when no recycled view is offered.
                // Recycled views are rebound through the holder stored in their tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_external, null);
                    FeedItemViewHolder viewHolder = new FeedItemViewHolder(convertView);
                    convertView.setTag(viewHolder);
                }
                FeedItemViewHolder viewHolder = (FeedItemViewHolder) convertView.getTag();
                viewHolder.bindFeedModel(mContext, news, position);
                break;
        }
        return convertView;
    }

}
