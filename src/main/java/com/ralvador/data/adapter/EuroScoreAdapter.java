/*
 * Table adapter that inflates a euro_score_adapter row for each item. On bind, it resets the
 * holder's layout to the shared width and then fills the row from the item and the refer string.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.football.core.R;
import com.ralvador.data.viewholder.EuroScoreViewHolder;
import com.ralvador.news.model.data.EuroScoreUIModel;

import java.util.List;

/**
 * 欧洲积分榜：每行一个国家的排名、国旗、国名、总分和各赛季积分（布局 euro_score_adapter）。
 */
public class EuroScoreAdapter extends TableRowAdapter<EuroScoreUIModel, EuroScoreViewHolder> {

    public EuroScoreAdapter(Context context, List<EuroScoreUIModel> data, int width, String refer) {
        super(context, data, width, refer);
    }

    @Override
    public EuroScoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EuroScoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.euro_score_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(EuroScoreViewHolder holder, int position) {
        // The width reset runs on every bind, so recycled rows also get the current width.
        holder.resetLayoutParams(mWidth).setupView(mContext, mData.get(position), mRefer);
    }
}
