/*
 * Renders a mixed list of RoundsUIModel rows, where each model's type field decides both the view
 * type and the holder class. getItemViewType reads model.type, onCreateViewHolder maps it to a
 * layout and holder, and onBindViewHolder casts the holder back using the same type, so the two
 * switches must stay in step. The width and mRefer values passed in are handed on to the holders.
 * The change-button listener is only passed to type-6 rows when they are bound.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.data.fragment.CommonDataFragment;
import com.ralvador.data.viewholder.DataMatchViewHolder;
import com.ralvador.data.viewholder.DataTreeMatchViewHolder;
import com.ralvador.data.viewholder.RegularViewHolder;
import com.ralvador.news.model.data.RoundsUIModel;
import com.alvoro.core.Lang;
import com.football.core.R;

import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter implements CommonDataFragment.DataListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<RoundsUIModel> mData;
    private String mRefer;
    private OnChangeBtClickListener listener;

    /**
     * Replaces the list and width without notifying RecyclerView, so the caller has to trigger a
     * refresh for the new rows to show.
     */
    public void setData(List<RoundsUIModel> data, int width) {
        mData = data;
        this.width = width;
    }

    public List<RoundsUIModel> getData() {
        return mData;
    }

    private int width;

    public RankingAdapter(Context context, List<RoundsUIModel> data, int width, String refer) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
        this.width = width;
        mRefer = refer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type outside 0–6 falls to default and leaves this null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            //赛程第一层
            case 0:
                holder = new TitleViewHolder(mInflater.inflate(R.layout.view_division_title, parent, false));
                break;
            //（淘汰赛赛程）赛程内容
            case 1:
                holder = new DataMatchViewHolder(mInflater.inflate(R.layout.eliminated_item_per, parent, false), width, mRefer);
                break;
            //（积分榜、技术统计）具体数值
            case 2:
            // Types 2 and 4 share one layout and holder. Type 3 reuses TitleViewHolder with a
            // different layout, so that layout also needs a view_division_title view.
            case 4:
                holder = new RegularViewHolder(mInflater.inflate(R.layout.standings_common_item_layout, parent, false));
                break;
            //排行榜、雷达排行榜  描述
            case 3:
                holder = new TitleViewHolder(mInflater.inflate(R.layout.view_data_ranking_description, parent, false));
                break;
            case 5:
                holder = new DataTreeMatchViewHolder(mInflater.inflate(R.layout.layout_tree_view_new, null, false), mRefer);
                break;

            //赛程小组赛 - 小组赛/淘汰赛改变按钮的点击
            case 6:
                holder = new ChangeDataViewHolder(mInflater.inflate(R.layout.item_tree_view_top, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // The cast in each case relies on model.type being the same value getItemViewType returned
        // for this position; a mismatch throws ClassCastException.
        RoundsUIModel model = mData.get(position);
        switch (model.type) {
            case 0:
                // A titleType of 0 gives the bg6 background; any other value gives bg8.
                holder1.itemView.setBackgroundResource(
                        model.titleType == 0 ? R.color.lib_color_bg6 : R.color.lib_color_bg8);
                ((TitleViewHolder) holder1).mTextView.setText(model.title);
                break;
            case 3:
                TitleViewHolder holder2 = (TitleViewHolder) holder1;
                holder2.mTextView.setText(model.title);
                break;
            case 1:
                DataMatchViewHolder holder3 = (DataMatchViewHolder) holder1;
                holder3.setupView(mContext, model);
                break;
            case 2:
            case 4:
                RegularViewHolder holder4 = (RegularViewHolder) holder1;
                // The flag is true when the row's data model has a non-empty gb value or the row
                // has a header, and false otherwise.
                holder4.resetLayoutParams(width, (model.mDataModel != null && !Lang.isEmpty(model.mDataModel.getGb())) || model.header != null);
                holder4.setupView(mContext, model, mRefer);
                break;
            case 5:
                ((DataTreeMatchViewHolder) holder1).setupView(mContext, mData);
                break;
            case 6:
                ((ChangeDataViewHolder) holder1).setupView(listener);
                break;
        }
    }

    @Override
    public void clearData() {
        if (mData != null)
            mData.clear();
    }

    @Override
    public int getItemViewType(final int position) {
        // A null list, an out-of-range position or a null entry all give type 0, so such rows are
        // built as plain titles.
        return (mData != null && !mData.isEmpty() && mData.size() > position && mData.get(position) != null) ? mData.get(position).type : 0;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 分组标题
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        /**
         * Types 0 and 3 both use this holder, so both layouts must contain
         * R.id.view_division_title.
         */
        TitleViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.view_division_title);
        }
    }

    public void setOnChangeClickListener(OnChangeBtClickListener listene) {
        this.listener = listene;
    }

    /**
     * Callback for the group/knockout switch row, reporting the id of the clicked view.
     */
    public interface OnChangeBtClickListener {
        void onChangeClickListener(int viewId);
    }


}
