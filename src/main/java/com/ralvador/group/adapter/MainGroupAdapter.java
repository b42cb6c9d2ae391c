package com.ralvador.group.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.model.gson.MainGroupUIModel;

import java.util.List;

/**
 * 全部圈子页：类型 7 搜索栏；1、2、3 板块标题（图标、板块名、圈子数）；4、5 圈子格子（图标、名字、未读数，
 * 空位显示“展开/收起”）；6、8 板块上下的留白。每一行的 tag 是它的位置，点击交给页面的监听。
 */
public class MainGroupAdapter extends GroupAdapter {

    private static final int TYPE_SEARCH = 7;
    private static final int TYPE_GROUP_4 = 4;
    private static final int TYPE_GROUP_5 = 5;
    private static final int TYPE_SPACE_BOTTOM = 6;
    private static final int TYPE_SPACE_TOP = 8;

    private final Context mContext;
    private final View.OnClickListener mOnItemClickListener;
    private List<MainGroupUIModel> mList;

    public MainGroupAdapter(Context context, View.OnClickListener onItemClickListener, List<MainGroupUIModel> list) {
        mContext = context;
        mOnItemClickListener = onItemClickListener;
        mList = list;
    }

    public void setData(List<MainGroupUIModel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        MainGroupUIModel model = mList.get(position);
        return model == null ? TYPE_SPACE_TOP : model.getType();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_SEARCH) {
            TextView search = new TextView(mContext);
            search.setText("搜索圈子");
            search.setTextColor(0xFF999999);
            search.setGravity(Gravity.CENTER);
            search.setPadding(0, dp(8), 0, dp(8));
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFFF2F2F2);
            background.setCornerRadius(dp(16));
            search.setBackground(background);
            view = search;
        } else if (viewType == TYPE_GROUP_4 || viewType == TYPE_GROUP_5) {
            LinearLayout cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(dp(4), dp(8), dp(4), dp(8));
            SimpleDraweeView icon = new SimpleDraweeView(mContext);
            icon.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(dp(6)));
            cell.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
            TextView name = new TextView(mContext);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTextColor(0xFF333333);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            cell.addView(name);
            view = cell;
        } else if (viewType == TYPE_SPACE_BOTTOM || viewType == TYPE_SPACE_TOP) {
            view = new View(mContext);
            view.setMinimumHeight(dp(8));
        } else {
            TextView title = new TextView(mContext);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setTextColor(0xFF333333);
            title.getPaint().setFakeBoldText(true);
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setPadding(dp(12), dp(12), dp(12), dp(4));
            title.setCompoundDrawablePadding(dp(6));
            view = title;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(mOnItemClickListener);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        MainGroupUIModel model = mList.get(position);
        int type = getItemViewType(position);
        if (model == null || type == TYPE_SEARCH || type == TYPE_SPACE_BOTTOM || type == TYPE_SPACE_TOP) {
            return;
        }
        if (type == TYPE_GROUP_4 || type == TYPE_GROUP_5) {
            LinearLayout cell = (LinearLayout) holder.itemView;
            SimpleDraweeView icon = (SimpleDraweeView) cell.getChildAt(0);
            TextView name = (TextView) cell.getChildAt(1);
            CoterieModel coterie = model.getModel();
            if (coterie == null) {
                name.setText("");
                return;
            }
            if (coterie.isEmpty) {
                icon.setVisibility(View.INVISIBLE);
                name.setText(coterie.isOpen() ? "收起" : "展开");
                return;
            }
            icon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(coterie.thumb)) {
                icon.setImageURI(coterie.thumb);
            }
            boolean unread = !TextUtils.isEmpty(coterie.unread_count) && !"0".equals(coterie.unread_count);
            name.setText(unread ? coterie.title + "(" + coterie.unread_count + ")" : coterie.title);
            return;
        }
        TextView title = (TextView) holder.itemView;
        title.setText(model.groupCount > 0 ? model.titleName + "  " + model.groupCount : model.titleName);
    }
}
