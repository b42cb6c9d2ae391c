/*
 * Table adapter for FIFA ranking rows. Each row is inflated from fifa_data_adapter, and binding
 * first resets the holder to the shared width, then fills it from the item and the refer string.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.football.core.R;
import com.ralvador.data.viewholder.FifaViewHolder;
import com.ralvador.news.model.data.FifaUIModel;

import java.util.List;

/**
 * 国际足联排名：每行排名、国旗、国家和积分（布局 fifa_data_adapter）。
 */
public class FifaDataAdapter extends TableRowAdapter<FifaUIModel, FifaViewHolder> {

    public FifaDataAdapter(Context context, List<FifaUIModel> data, int width, String refer) {
        super(context, data, width, refer);
    }

    @Override
    public FifaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FifaViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fifa_data_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(FifaViewHolder holder, int position) {
        // The reset runs before setupView on each bind, including for recycled holders.
        holder.resetLayoutParams(mWidth).setupView(mContext, mData.get(position), mRefer);
    }
}
