/*
 * Lists history news in a RecyclerView built on LoadMoreRecyclerViewAdapter, reporting the list
 * size to the base through getCount. Each model's getViewType picks the row. Type 0 rows are bound
 * by HistoryNewsViewHolder with the shared click listener, and type 1 rows are date headers.
 * Positions with no model and types above VIEW_TYPE_COUNT use the superclass's type, and all types
 * other than 0 and 1 are created by the superclass.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.holder.HistoryNewsViewHolder;
import com.ralvador.news.model.gson.NewsGsonModel;

import java.util.List;

public class HistoryNewsAdapter extends LoadMoreRecyclerViewAdapter {

    /**
     * Upper bound for model view types; a model reporting 7 or more is shown with the superclass's
     * type for that position.
     */
    private static final int VIEW_TYPE_COUNT = 6;
    private Context mContext;
    private List<NewsGsonModel> mEntities;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;

    public HistoryNewsAdapter(Context context, List<NewsGsonModel> entities, View.OnClickListener listener) {
        super(context);
        this.mContext = context;
        this.mEntities = entities;
        this.mOnClickListener = listener;
        mInflater = LayoutInflater.from(context);
    }


    public List<NewsGsonModel> getEntities() {
        return mEntities;
    }

    public void setEntities(List<NewsGsonModel> entities) {
        mEntities = entities;
    }

    @Override
    public int getCount() {
        return mEntities != null ? mEntities.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the list, where getItem gives null, are left to the superclass, e.g. a
        // position equal to the list size.
        if (getItem(position) == null) {
            return super.getItemViewType(position);
        } else {
            int type = getItem(position).getViewType();
            if (type > VIEW_TYPE_COUNT) {
                type = super.getItemViewType(position);
            }
            return type;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The superclass binds every row first; the type-specific binding below runs afterwards on
        // the same holder.
        super.onBindViewHolder(holder, position);
        NewsGsonModel item = getItem(position);
        switch (getItemViewType(position)) {
            case 0:
                // Binds through the superclass again and stops, so the holder casts below never
                // see a null item.
                if (item == null) {
                    super.onBindViewHolder(holder, position);
                    return;
                }
                ((HistoryNewsViewHolder) holder).setData(mContext, item);
                break;
            case 1:
                if (item == null) {
                    super.onBindViewHolder(holder, position);
                    return;
                }
                ((HotNewsHolder) holder).mTextView.setText(item.getDay());
                break;
            case 100:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    /**
     * Empties the list in place, which also empties the caller's list if it was shared; no refresh
     * is triggered.
     */
    public void clearData() {
        if (mEntities != null) {
            mEntities.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        switch (viewType) {
            case 0: {
                // Only news rows get the click listener, and unlike the date row they get no
                // explicit layout params.
                View view = mInflater.inflate(R.layout.item_news_base, null);
                view.setOnClickListener(mOnClickListener);
                holder = new HistoryNewsViewHolder(view);
            }
            break;
            case 1: {
                View view = mInflater.inflate(R.layout.item_hot_news_date, null);
                view.setLayoutParams(params);
                holder = new HotNewsHolder(view);
            }
            break;

            case 100: {
                holder = super.onCreateViewHolder(parent, viewType);
            }
            break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }

        return holder;
    }

    /**
     * Returns null outside 0..size-1, which the methods above use to route footer positions to the
     * superclass.
     */
    public NewsGsonModel getItem(int position) {
        return position >= 0 && position < mEntities.size() ? mEntities.get(position) : null;
    }

    private static class HotNewsHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        public HotNewsHolder(View itemView) {
            super(itemView);
            // The date layout's root view is itself the TextView, so it is cast directly without a
            // lookup.
            mTextView = (TextView) itemView;
        }
    }
}
