/*
 * Supplies user cells for search results. Each cell is a vertical LinearLayout built in code, with
 * a circular avatar and a single-line name. Recycled cells are reused by child index, avatar at 0
 * and name at 1, so getView depends on that order.
 */
package com.galvodor.news.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvoro.core.Lang;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.model.SearchModel;
import com.ralvador.news.util.AppUtils;

import java.util.List;

/**
 * 搜索结果里的用户格子：头像和用户名
 */
public class SearchUsersAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<SearchModel.UserItem> mUsers;

    public SearchUsersAdapter(Context context, List<SearchModel.UserItem> users) {
        mContext = context;
        mUsers = users;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, whereas getItem reads the list directly.
        return mUsers == null ? 0 : mUsers.size();
    }

    @Override
    public SearchModel.UserItem getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is only ever a cell this adapter created, so the cast holds; null means a
        // new cell is built.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            SimpleDraweeView avatar = new SimpleDraweeView(mContext);
            avatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            // The avatar side is 44dp converted to pixels, set as both width and height.
            int size = Lang.dip2px(44);
            cell.addView(avatar, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(mContext);
            name.setSingleLine();
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
        }
        // Both children are rebound for every position, so a reused cell never shows the previous
        // user.
        SearchModel.UserItem user = getItem(position);
        ((SimpleDraweeView) cell.getChildAt(0)).setImageURI(AppUtils.parseUri(user.avatar));
        ((TextView) cell.getChildAt(1)).setText(user.username);
        return cell;
    }
}
