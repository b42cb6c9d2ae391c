/*
 * Base for the ranking-table adapters. It holds the context, the row list, the list width and the
 * refer tag for subclasses, and counts its rows from the list.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * 按列表宽度分列的排名表（国际足联排名、欧洲积分榜）：数据、宽度和点击统计用的 refer。
 */
public abstract class TableRowAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context mContext;
    protected final String mRefer;
    protected List<T> mData;
    protected int mWidth;

    protected TableRowAdapter(Context context, List<T> data, int width, String refer) {
        mContext = context;
        mData = data;
        mWidth = width;
        mRefer = refer;
    }

    /** 换数据和列表宽度，调用方随后 notifyDataSetChanged */
    public void setData(List<T> data, int width) {
        mData = data;
        mWidth = width;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so setData(null, width) is allowed and empties the
        // table.
        return mData == null ? 0 : mData.size();
    }
}
