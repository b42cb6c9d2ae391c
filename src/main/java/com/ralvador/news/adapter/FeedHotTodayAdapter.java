/*
 * Fills an AdapterView with news items from a list given at construction, showing each item's icon
 * and its name together with a medal. Row views are reused through a holder kept in the view's
 * tag.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.MarkTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FeedHotTodayAdapter extends BaseAdapter {

    private Context context;
    private List<NewsGsonModel> list;

    public FeedHotTodayAdapter(Context context, List<NewsGsonModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows.
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HotTodayHolder holder = null;
        // A new row is inflated only when there is no recycled view; otherwise the holder comes
        // back from its tag.
        if (view == null) {
            holder = new HotTodayHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_feed_hot_today, null);
            holder.iconView = view.findViewById(R.id.image);
            holder.nameView = view.findViewById(R.id.tv_name);
            holder.followBtn = view.findViewById(R.id.follow_btn);
            holder.numView = view.findViewById(R.id.tv_num);
            view.setTag(holder);
        } else {
            holder = (HotTodayHolder) view.getTag();
        }
        // A null entry leaves the recycled row's previous icon and name in place.
        if (list.get(i) != null) {
            holder.iconView.setImageURI(AppUtils.parseUri(list.get(i).icon));
            holder.nameView.setUsername(list.get(i).name, list.get(i).getMedal_url());
        }
        return view;
    }

    /**
     * Caches the row's child views so getView skips findViewById on recycled rows.
     */
    static class HotTodayHolder {
        SimpleDraweeView iconView;
        TextView numView;
        MarkTextView nameView;
        TextView followBtn;
    }
}
