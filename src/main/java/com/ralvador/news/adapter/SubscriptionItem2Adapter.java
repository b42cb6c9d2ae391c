/*
 * Fills a grid of circular team icons, each with a short name, from a FavTeamEntity list. Followed
 * teams get an alternate circle background and a visible mark. Cell sizes are computed once in the
 * constructor and applied only when a cell is first inflated, and recycled cells reuse their
 * holder from the view tag.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.entity.FavTeamEntity;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;

import java.util.List;

public class SubscriptionItem2Adapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<FavTeamEntity> data;
    private int innerSize;
    private int outerSize;
    private int markSize;

    public SubscriptionItem2Adapter(Context context, List<FavTeamEntity> data) {
        this.layoutInflater = LayoutInflater.from(context);
        // The outer circle is 100 dp, capped at a quarter of the screen width minus 30 dp; the
        // icon is 3/5 of that and the mark 1/3. At 1080 px and density 3, the cap is 270 - 90 =
        // 180, so the sizes are 180, 108 and 60.
        int size = Lang.dip2px(100f);
        int maxSize = Lang.getScreenWidth() / 4 - Lang.dip2px(30f);
        this.outerSize = size <= maxSize ? size : maxSize;
        this.innerSize = outerSize * 3 / 5;
        this.markSize = outerSize / 3;

        this.data = data;
    }

    public List<FavTeamEntity> getData() {
        return data;
    }

    /**
     * Nothing is notified here, so the caller must refresh the grid after swapping the list.
     */
    public void setData(List<FavTeamEntity> data) {
        this.data = data;
    }

    /**
     * A null or empty list never contains anything; otherwise the match depends on FavTeamEntity's
     * equals.
     */
    public boolean contains(FavTeamEntity entity) {
        return !Lang.isEmpty(data) && data.contains(entity);
    }

    @Override
    public int getCount() {
        return Lang.isEmpty(data) ? 0 : data.size();
    }

    @Override
    public FavTeamEntity getItem(int position) {
        // There is no bounds check, so position must be below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow positions rather than entities when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder2 holder;
        if (convertView == null) {
            // The casts below require icon_layout to sit in a RelativeLayout and icon and mark in
            // a FrameLayout; sizes are set only here because every cell shares them.
            convertView = layoutInflater.inflate(R.layout.item_subscription_gridview, null);
            holder = new GridItemHolder2(convertView);
            convertView.setTag(holder);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.iconLayout.getLayoutParams();
            params1.height = outerSize;
            params1.width = outerSize;
            holder.iconLayout.setLayoutParams(params1);

            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) holder.icon.getLayoutParams();
            params2.height = innerSize;
            params2.width = innerSize;
            holder.icon.setLayoutParams(params2);

            FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) holder.mark.getLayoutParams();
            params3.height = markSize;
            params3.width = markSize;
            holder.mark.setLayoutParams(params3);
        } else {
            holder = (GridItemHolder2) convertView.getTag();
        }
        FavTeamEntity item = getItem(position);
        // Both branches set the background and the mark so that a recycled cell never keeps the
        // previous team's follow state.
        if (item.isFollowed()) {
            holder.iconLayout.setBackgroundResource(R.drawable.subscription_item_circle_bg1);
            holder.mark.setVisibility(View.VISIBLE);
        } else {
            holder.iconLayout.setBackgroundResource(R.drawable.subscription_item_circle_bg);
            holder.mark.setVisibility(View.GONE);
        }
        holder.name.setText(item.getShort_name());
        // An empty logo falls back to the placeholder drawable instead of leaving the recycled
        // image.
        if (!TextUtils.isEmpty(item.getLogo())) {
            holder.icon.setImageURI(AppUtils.parseUri(item.getLogo()));
        } else {
            holder.icon.setImageResource(R.drawable.empty_ico);
        }
        return convertView;
    }

    public boolean isSelected(int position) {
        return false;
    }

    public static class GridItemHolder2 {

        public ImageView icon;
        FrameLayout iconLayout;
        ImageView mark;
        TextView name;

        GridItemHolder2(View view) {
            icon = view.findViewById(R.id.icon);
            mark = view.findViewById(R.id.mark);
            iconLayout = view.findViewById(R.id.icon_layout);
            name = view.findViewById(R.id.name);
        }
    }
}
