/*
 * Turns each trophy model into one plain TextView line for FakeListView. The line holds the name,
 * then the count when it is positive, then, for coaches, the team name in full-width brackets.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.news.model.TrophyInfoListModel;
import com.ralvador.news.view.FakeListView;

import java.util.List;

/**
 * 荣誉列表：每行“奖杯名 × 次数”；教练的荣誉在后面加上当时执教的球队。
 */
public class TrophyAdapter extends FakeListView.FakeListAdapter {

    private final Context mContext;
    private final List<TrophyInfoListModel> mList;
    private final boolean mIsCoach;

    public TrophyAdapter(Context context, List<TrophyInfoListModel> list, boolean isCoach) {
        mContext = context;
        mList = list;
        mIsCoach = isCoach;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public TrophyInfoListModel getItem(int position) {
        // There is no null guard, because callers go by getCount, which is 0 for a null list.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a TextView. All styling is reapplied on each call,
        // so a reused row needs no reset.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setTextColor(0xFF333333);
        TrophyInfoListModel model = getItem(position);
        // Example: name "Cup", total 3 and a coach with team "T" give "Cup × 3（T）". A total of 0
        // drops the count, and a null name starts the text empty.
        StringBuilder text = new StringBuilder(model.name == null ? "" : model.name);
        if (model.total > 0) {
            text.append(" × ").append(model.total);
        }
        if (mIsCoach && !TextUtils.isEmpty(model.team_name)) {
            text.append("（").append(model.team_name).append("）");
        }
        row.setText(text);
        return row;
    }
}
