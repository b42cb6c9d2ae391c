/*
 * Grid adapter that shows one GiftView for each GiftEntity in the given list, reusing recycled
 * cells and rebinding each one with setGift. The list is held as passed, so changes made elsewhere
 * show after notifyDataSetChanged. A null list counts as empty, and positions double as item ids.
 */
package com.ralvador.match.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvador.match.R;
import com.ralvador.match.view.GiftView;
import com.ralvador.news.entity.GiftEntity;

import java.util.List;

/**
 * 礼物面板的一页格子：每格一个 GiftView（图标、名称、价格，选中的礼物加边框）。
 */
public class GiftGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<GiftEntity> mList;

    public GiftGridAdapter(Context context, List<GiftEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // getCount returns 0 for a null list, so getItem is never reached with one during normal
        // adapter use.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public GiftEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gift_view, parent, false);
        }
        ((GiftView) convertView).setGift(getItem(position));
        return convertView;
    }
}
