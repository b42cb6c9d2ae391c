/*
 * Adapter for a grid of competition tabs. Every cell is a plain TextView built in code and shares
 * one click listener. Bind writes the label and stores the position as the view's tag; that tag is
 * the position to pass to getItemID to get the competition id.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.news.model.gson.RankingGsonModel;

import java.util.List;

/**
 * 数据页可选的赛事标签格子：每个赛事一格（类型 1002，网格里占一栏），显示赛事名；
 * 格子的 tag 是它的位置，点击交给外面的监听，getItemID 取出该赛事的 id。
 */
public class RankingTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TAB = 1002;

    private final Context mContext;
    private final View.OnClickListener mOnClickListener;
    private List<RankingGsonModel> mData;

    public RankingTabAdapter(Context context, View.OnClickListener onClickListener, List<RankingGsonModel> data) {
        mContext = context;
        mOnClickListener = onClickListener;
        mData = data;
    }

    public void setData(List<RankingGsonModel> data) {
        // Swaps the list reference only; the grid shows the new data after a notify call on this
        // adapter.
        mData = data;
    }

    /** 第 position 格赛事的 id，越界为 -1 */
    public int getItemID(int position) {
        // Returns -1 for a null list, an out-of-range position or a null entry instead of
        // throwing.
        if (mData == null || position < 0 || position >= mData.size() || mData.get(position) == null) {
            return -1;
        }
        return mData.get(position).id;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type for all cells.
        return TYPE_TAB;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tab = new TextView(mContext);
        float density = mContext.getResources().getDisplayMetrics().density;
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(0xFF333333);
        tab.setSingleLine(true);
        int padding = (int) (8 * density);
        tab.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFF5F5F5);
        background.setCornerRadius(4 * density);
        tab.setBackground(background);
        // MATCH_PARENT width makes the tab fill whatever cell the grid gives it.
        tab.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(mOnClickListener);
        // Empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(tab) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankingGsonModel model = mData.get(position);
        ((TextView) holder.itemView).setText(model == null ? "" : model.label);
        // Set again on every bind, so a recycled view reports its new position.
        holder.itemView.setTag(position);
    }
}
