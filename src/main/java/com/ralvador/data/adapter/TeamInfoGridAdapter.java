/*
 * Shows a team's basic information as a grid of key/value cells, one per TeamBaseInfoModel.
 * getView reuses cells through a tag-stored holder, puts the value above its key name with "-" for
 * an empty value, and hides the divider on the last cell.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvador.data.R;
import com.ralvador.news.model.TeamBaseInfoModel;
import com.alvoro.core.Lang;

import java.util.List;

/**
 * 球队基础信息
 */
public class TeamInfoGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<TeamBaseInfoModel> list;

    public TeamInfoGridAdapter(Context context, List<TeamBaseInfoModel> list) {
        this.mContext = context;
        this.list = list;
    }

    public int getCount() {
        // Both a null list and an empty list give 0.
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder viewHolder;
        // A new cell is inflated only when no recycled view is given; the holder is kept in the
        // view's tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new GridViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_team_info, null);
            viewHolder.resultView = convertView.findViewById(R.id.match_result);
            viewHolder.nameView = convertView.findViewById(R.id.match_name);
            viewHolder.divider = convertView.findViewById(R.id.view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) convertView.getTag();
        }

        TeamBaseInfoModel teamBaseInfoModel = list.get(position);
        if (teamBaseInfoModel != null) {
            // A null model leaves the recycled cell's earlier text in place; an empty value shows
            // "-".
            viewHolder.resultView.setText(Lang.isEmpty(teamBaseInfoModel.value) ? "-" : teamBaseInfoModel.value);
            viewHolder.nameView.setText(teamBaseInfoModel.key);
        }
        // Only the last cell hides its divider. For example, with 6 items, position 5 hides it;
        // every other cell sets it visible again, because recycled cells may still carry the
        // hidden state.
        if (getCount() == position + 1) {    //去除分割线
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class GridViewHolder {
        TextView resultView, nameView;
        View divider;
    }
}
