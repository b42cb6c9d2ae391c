package com.ralvador.data.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.football.core.R;
import com.ralvador.data.viewholder.FifaViewHolder;
import com.ralvador.news.model.data.FifaUIModel;

import java.util.List;

/**
 * 国际足联排名：每行排名、国旗、国家和积分（布局 fifa_data_adapter）。
 */
public class FifaDataAdapter extends RecyclerView.Adapter<FifaViewHolder> {

    private final Context mContext;
    private final String mRefer;
    private List<FifaUIModel> mData;
    private int mWidth;

    public FifaDataAdapter(Context context, List<FifaUIModel> data, int width, String refer) {
        mContext = context;
        mData = data;
        mWidth = width;
        mRefer = refer;
    }

    /** 换数据和列表宽度，调用方随后 notifyDataSetChanged */
    public void setData(List<FifaUIModel> data, int width) {
        mData = data;
        mWidth = width;
    }

    @Override
    public FifaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FifaViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fifa_data_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(FifaViewHolder holder, int position) {
        holder.resetLayoutParams(mWidth).setupView(mContext, mData.get(position), mRefer);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
