/*
 * Binds topic menu items to grid cells, each showing an icon and a title. A cell's views are
 * looked up once at inflation, cached in a TopicGridViewHolder set as the tag, and rebound
 * whenever the grid reuses the cell.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.model.NewsMenuModel;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TopicGridAdapter extends BaseAdapter {

    private Context context;

    private List<NewsMenuModel.NewsMenuItemModel> list;

    public TopicGridAdapter(Context context, List<NewsMenuModel.NewsMenuItemModel> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        // A null list and an empty list both give no cells.
        return (list != null && list.size() != 0) ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to items and change when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicGridViewHolder holder = null;
        if (convertView == null) {
            holder = new TopicGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_feed_topic, null);
            holder.imageView = convertView.findViewById(R.id.image);
            holder.titleView = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (TopicGridViewHolder) convertView.getTag();
        }

        // A null item skips binding entirely, so a recycled cell keeps whatever it showed before.
        if (list.get(position) != null) {

            // An empty icon clears the image view, so a recycled cell does not keep its previous
            // image.
            if (!TextUtils.isEmpty(list.get(position).icon)) {
                holder.imageView.setImageURI(AppUtils.parseImageUri(list.get(position).icon));
            } else {
                holder.imageView.setImageURI((Uri) null);
            }
            // The title is set on every bind, so a reused cell always shows the current item's
            // title.
            holder.titleView.setText(list.get(position).title);

        }

        return convertView;
    }

    static class TopicGridViewHolder {
        TextView titleView;
        SimpleDraweeView imageView;
    }

}
