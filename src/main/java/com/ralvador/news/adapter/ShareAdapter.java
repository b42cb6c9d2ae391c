/*
 * Backs a share panel with one TextView cell per share channel, the channel's icon drawn above its
 * name. Cells are reused through convertView and rebound from ShareItemModel on each getView.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvador.news.model.ShareItemModel;

import java.util.List;

/**
 * 分享面板的格子：每个分享渠道一格，图标在上、名称在下。
 */
public class ShareAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ShareItemModel> mList;

    public ShareAdapter(Context context, List<ShareItemModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a cell.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ShareItemModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since the items carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when it is a TextView; otherwise a new styled cell is built.
        TextView item = convertView instanceof TextView ? (TextView) convertView : newItem();
        ShareItemModel model = getItem(position);
        item.setText(model.getName());
        // getImage is used as a drawable resource id for the top slot; 0 in the other slots means
        // no drawable there.
        item.setCompoundDrawablesWithIntrinsicBounds(0, model.getImage(), 0, 0);
        return item;
    }

    private TextView newItem() {
        TextView item = new TextView(mContext);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        item.setTextColor(0xFF666666);
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        item.setPadding(0, padding, 0, padding);
        // 8dp vertical padding, and half of that between the icon and the text.
        item.setCompoundDrawablePadding(padding / 2);
        return item;
    }
}
