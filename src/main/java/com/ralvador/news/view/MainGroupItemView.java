/*
 * Renders one row of a group list, choosing one of three forms in update. A real group shows its
 * icon, name, an optional unread badge and the topic total. A model flagged isEmpty becomes an
 * expand or collapse row, with an arrow and a label chosen by isOpen. A null model blanks the row.
 * The view inflates its own layout and binds its children in the constructor, so it can also be
 * created in code. setData stores the model, rank and show type, then redraws; a rank from 1 to 3
 * shows a matching rank icon.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;

public class MainGroupItemView extends LinearLayout {

    private BadgeView mBadgeView;

    private TextView mGroupName;

    private TextView mThreadTotal;

    private SimpleDraweeView mGroupIcon;

    private ImageView mRange;

    private ImageView mOpenButton;

    /**
     * A value from 1 to 3 selects a rank icon; any other value, including the default 0, hides it.
     */
    private int rangeIndex = 0;

    private Context mContext;

    private CoterieModel mModel;

    /**
     * Only the value "fav" changes the output: it enables the unread badge and the topic total.
     */
    private String showType;


    public MainGroupItemView(Context context) {
        this(context, null);
    }

    public MainGroupItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainGroupItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View.inflate(context, R.layout.view_item_main_group, this);
        initView();
    }

    private void initView() {
        mGroupIcon = findViewById(R.id.icon);
        mBadgeView = findViewById(R.id.unread_count);
        mRange = findViewById(R.id.range);
        mGroupName = findViewById(R.id.group_name);
        mThreadTotal = findViewById(R.id.thread_count);
        mOpenButton = findViewById(R.id.open_btn);
    }

    public void setData(CoterieModel modelList, int rangeIndex, String showType) {
        mModel = modelList;
        this.rangeIndex = rangeIndex;
        this.showType = showType;
        update();
    }

    private void update() {
        if (mModel != null && !mModel.isEmpty) {
            mGroupName.setText(mModel.getTitle());
            // The icon is reset with resource 0 before the new URI is set, and the icon is made
            // visible again further down in case an earlier placeholder had hidden it.
            mGroupIcon.setImageResource(0);
            mGroupIcon.setImageURI(AppUtils.getImageUri(mModel.thumb));
            // For example, unread "3" shows the badge, while "0" or an empty count hides it.
            // Non-fav rows never show the badge.
            if ("fav".equals(showType) && !TextUtils.isEmpty(mModel.getUnread_count())
                    && !"0".equals(mModel.getUnread_count())) {
                mBadgeView.setVisibility(View.VISIBLE);
                mBadgeView.setText(mModel.getUnread_count());
            } else {
                mBadgeView.setVisibility(View.GONE);
            }
            if ("fav".equals(showType)) {
                mThreadTotal.setText(mModel.getTopic_total_str());
                mThreadTotal.setVisibility(View.VISIBLE);
            } else {
                mThreadTotal.setText("");
                mThreadTotal.setVisibility(View.GONE);
            }
            mGroupIcon.setVisibility(View.VISIBLE);
            mOpenButton.setVisibility(View.GONE);
        } else if (mModel != null) {
            mThreadTotal.setText("");
            mThreadTotal.setVisibility(View.GONE);
            mBadgeView.setVisibility(View.GONE);
            mGroupIcon.setVisibility(View.INVISIBLE);
            mOpenButton.setVisibility(View.VISIBLE);
            mOpenButton.setImageResource(mModel.isOpen() ? R.drawable.icon_arrow_up_pk : R.drawable.icon_arrow_down_pk);
            mGroupName.setText(mContext.getString(mModel.isOpen() ? R.string.group_collaspe_close : R.string.group_collaspe_open));
        } else {
            mThreadTotal.setVisibility(View.GONE);
            mGroupIcon.setVisibility(View.INVISIBLE);
            mGroupName.setText("");
            mOpenButton.setVisibility(View.GONE);
            mBadgeView.setVisibility(View.GONE);
            mThreadTotal.setText("");
        }
        // The rank view is made visible first, so the default case is the only path that hides it.
        mRange.setVisibility(View.VISIBLE);
        switch (rangeIndex) {
            case 1:
                mRange.setImageResource(R.drawable.icon_group_hot_order_1);
                break;
            case 2:
                mRange.setImageResource(R.drawable.icon_group_hot_order_2);
                break;
            case 3:
                mRange.setImageResource(R.drawable.icon_group_hot_order_3);
                break;
            default:
                mRange.setVisibility(View.GONE);
                break;
        }
    }
}
