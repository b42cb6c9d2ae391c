/*
 * Adds one row type on top of RankingAdapter. Any item whose rounds list is non-null becomes a
 * round-switch bar from the team_schedule_adapter layout, bound through ScheduleTitleViewHolder
 * with the listener given here. All other items, types and bindings go to the superclass.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.football.core.R;
import com.ralvador.data.viewholder.ScheduleTitleViewHolder;
import com.ralvador.news.model.data.RoundsUIModel;

import java.util.List;

/**
 * 赛程：带轮次列表的一行是“上一轮 / 当前轮（点开选择）/ 下一轮”的切换条（布局 team_schedule_adapter），
 * 其余行（分组标题、比赛、积分等）同 RankingAdapter。
 */
public class TeamScheduleAdapter extends RankingAdapter {

    /**
     * This type code must differ from every type the superclass returns, or the two kinds of row
     * would share holders.
     */
    private static final int TYPE_ROUNDS_TITLE = 100;

    private final ScheduleTitleViewHolder.OnScheduleTitleClickListener mListener;

    public TeamScheduleAdapter(Context context, ScheduleTitleViewHolder.OnScheduleTitleClickListener listener,
                               List<RoundsUIModel> data, int width, String refer) {
        super(context, data, width, refer);
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        List<RoundsUIModel> data = getData();
        // Bounds and nulls are checked before rounds is read. A null list, an out-of-range
        // position or a null item falls through to the superclass type.
        if (data != null && position < data.size() && data.get(position) != null && data.get(position).rounds != null) {
            return TYPE_ROUNDS_TITLE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ROUNDS_TITLE) {
            return new ScheduleTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.team_schedule_adapter, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The test is on holder class, not position, so only holders made for TYPE_ROUNDS_TITLE
        // take this path.
        if (holder instanceof ScheduleTitleViewHolder) {
            ((ScheduleTitleViewHolder) holder).setupView(getData().get(position), mListener);
            return;
        }
        super.onBindViewHolder(holder, position);
    }
}
