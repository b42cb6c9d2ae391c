package com.ralvador.match.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.entity.GiftEntity;

import java.util.List;

/**
 * 礼物面板的一页格子：礼物图标、名称、价格；选中的礼物加绿色边框。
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(mContext);
            convertView = holder.mRoot;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GiftEntity gift = getItem(position);
        holder.mIcon.setImageURI(gift.getGift_icon());
        holder.mName.setText(gift.getGift_name());
        holder.mPrice.setText(gift.getGift_price());
        holder.mBorder.setStroke(gift.is_checked() ? holder.mStrokeWidth : 0, 0xFF16B13A);
        return convertView;
    }

    private static class ViewHolder {
        final LinearLayout mRoot;
        final SimpleDraweeView mIcon;
        final TextView mName;
        final TextView mPrice;
        final GradientDrawable mBorder = new GradientDrawable();
        final int mStrokeWidth;

        ViewHolder(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            mStrokeWidth = (int) (1.5f * density);
            mRoot = new LinearLayout(context);
            mRoot.setOrientation(LinearLayout.VERTICAL);
            mRoot.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = (int) (6 * density);
            mRoot.setPadding(padding, padding, padding, padding);
            mBorder.setCornerRadius(4 * density);
            mRoot.setBackground(mBorder);
            mIcon = new SimpleDraweeView(context);
            int size = (int) (44 * density);
            mRoot.addView(mIcon, new LinearLayout.LayoutParams(size, size));
            mName = new TextView(context);
            mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mName.setTextColor(0xFF333333);
            mName.setSingleLine(true);
            mRoot.addView(mName);
            mPrice = new TextView(context);
            mPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            mPrice.setTextColor(0xFF999999);
            mRoot.addView(mPrice);
        }
    }
}
