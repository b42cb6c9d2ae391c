package com.ralvador.data.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.football.core.R;
import com.ralvador.data.viewholder.EuroScoreViewHolder;
import com.ralvador.news.model.data.EuroScoreUIModel;

import java.util.List;

/**
 * 欧洲积分榜：每行一个国家的排名、国旗、国名、总分和各赛季积分（布局 euro_score_adapter）。
 */
public class EuroScoreAdapter extends RecyclerView.Adapter<EuroScoreViewHolder> {

    private final Context mContext;
    private final String mRefer;
    private List<EuroScoreUIModel> mData;
    private int mWidth;

    public EuroScoreAdapter(Context context, List<EuroScoreUIModel> data, int width, String refer) {
        mContext = context;
        mData = data;
        mWidth = width;
        mRefer = refer;
    }

    /** 换数据和列表宽度，调用方随后 notifyDataSetChanged */
    public void setData(List<EuroScoreUIModel> data, int width) {
        mData = data;
        mWidth = width;
    }

    @Override
    public EuroScoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EuroScoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.euro_score_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(EuroScoreViewHolder holder, int position) {
        holder.resetLayoutParams(mWidth).setupView(mContext, mData.get(position), mRefer);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
