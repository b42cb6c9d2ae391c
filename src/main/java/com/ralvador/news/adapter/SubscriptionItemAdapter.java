/*
 * Fills a grid of circular subscription icons, each with a name, from a list of SubscriptionModel.
 * Followed entries get an alternate circle background and a visible mark. The list starts out null
 * until setData is called, and sizes are computed once from the display metrics in the
 * constructor. Sizes are applied only when a cell is inflated, and recycled cells reuse their
 * holder from the tag.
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
import com.ralvador.news.model.gson.SubscriptionModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;

import java.util.List;

public class SubscriptionItemAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<SubscriptionModel> data;
    private Context context;
    private int innerSize;
    private int outerSize;
    private int markSize;

    public SubscriptionItemAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // The outer circle is 100 dp, capped at a quarter of the display width minus 30 dp; the
        // icon is 3/5 of that and the mark 1/3. At 1080 px and density 3, the cap is 270 - 90 =
        // 180, giving 180, 108 and 60.
        int size = DensityUtils.dip2px(context, 100.0F);
        int maxSize = context.getResources().getDisplayMetrics().widthPixels / 4 - DensityUtils.dip2px(context, 30.0F);
        this.outerSize = size <= maxSize ? size : maxSize;
        this.innerSize = outerSize * 3 / 5;
        this.markSize = outerSize / 3;
    }

    public List<SubscriptionModel> getData() {
        return data;
    }

    /**
     * The grid is not notified here, so the caller must refresh it after setting data.
     */
    public void setData(List<SubscriptionModel> data){
        this.data = data;
    }

    public boolean contains(SubscriptionModel m){
        // A null or empty list never contains anything; otherwise the match depends on
        // SubscriptionModel's equals.
        return this.data != null && !this.data.isEmpty() && data.contains(m);
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, which covers the time before setData is first called.
        return data == null ? 0 : data.size();
    }

    @Override
    public SubscriptionModel getItem(int position) {
        // There is no bounds check, so position must be below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        if (convertView == null) {
            // The casts below require icon_layout to sit in a RelativeLayout and icon and mark in
            // a FrameLayout; the shared sizes are applied only once per inflated cell.
            convertView = layoutInflater.inflate(R.layout.item_subscription_gridview, null);
            holder = new GridItemHolder(convertView);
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
            holder = (GridItemHolder) convertView.getTag();
        }
        SubscriptionModel model = getItem(position);
        // Both branches set the background and the mark so that a recycled cell never shows the
        // previous entry's follow state.
        if(model.isFollowed()){
            holder.iconLayout.setBackgroundResource(R.drawable.subscription_item_circle_bg1);
            holder.mark.setVisibility(View.VISIBLE);
        }else {
            holder.iconLayout.setBackgroundResource(R.drawable.subscription_item_circle_bg);
            holder.mark.setVisibility(View.GONE);
        }
        holder.name.setText(model.name);
        // An empty avatar falls back to the placeholder drawable instead of leaving a recycled
        // image.
        if (!TextUtils.isEmpty(model.avatar)) {
            holder.icon.setImageURI(AppUtils.parseUri(model.avatar));
        } else {
            holder.icon.setImageResource(R.drawable.empty_ico);
        }
        return convertView;
    }

    public boolean isSelected(int position) {
        // Always returns false, whatever the position.
        return false;
    }

    public static class GridItemHolder {

        public ImageView icon;
        public ImageView mark;
        public FrameLayout iconLayout;
        public TextView name;

        GridItemHolder(View view) {
            icon = view.findViewById(R.id.icon);
            mark = view.findViewById(R.id.mark);
            iconLayout = view.findViewById(R.id.icon_layout);
            name = view.findViewById(R.id.name);
        }
    }
}
