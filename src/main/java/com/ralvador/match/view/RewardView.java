/*
 * Shows a reward section made of a description line, a button and avatar rows of up to ten users
 * each. The constructor fixes the icon size from the screen width. onFinishInflate finds the child
 * views, so setEntities can only run after inflation. setEntities sets the text, wires the button,
 * clears the avatar area and splits the users into rows, each filled by addIcons, which inflates
 * one avatar per user and opens that user's profile on tap.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.match.R;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.ShareUtils;
import com.ralvador.news.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * description：打赏VIEW
 */
public class RewardView extends LinearLayout {
    private Context       mContext;
    /**
     * Computed as (screen width - 2*10dp - 9*5dp) / 10, so ten icons and nine 5dp gaps fill the
     * screen minus 10dp on each side. Example: a 1080px screen at 3x density gives
     * (1080-60-135)/10 = 88 after integer division.
     */
    private int           mIconWidth;    //图标宽度
    /**
     * Despite the name, this is the number of icons per row.
     */
    private static final int ROWS = 10;   //每行显示10个

    public RewardView(Context context) {
        this(context, null);
    }

    public RewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mIconWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dip2px(mContext, 10) * 2 - DensityUtils.dip2px(mContext, 5) * (ROWS - 1)) / ROWS;
    }

    private LinearLayout mLinearLayout;
    private LayoutInflater mLayoutInflater;
    private TextView mRewardBtn;
    private TextView mRewardDesView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLayoutInflater = LayoutInflater.from(getContext());
        mLinearLayout = findViewById(R.id.reward_list_layout);
        mRewardBtn = findViewById(R.id.reward_btn);
        mRewardDesView = findViewById(R.id.reward_des);
    }

    /**
     * 动态添加图标
     * @param currentLinearLayout
     */
    public void addIcons(LinearLayout currentLinearLayout, final List<UserEntity> entities) {
        // A null or empty list adds nothing to the row.
        if(entities == null || entities.size() == 0){
            return;
        }else{
            final int size = entities.size();
            for(int i = 0; i < size; i++){
                SimpleDraweeView mImageView = (SimpleDraweeView) mLayoutInflater.inflate(R.layout.reward_icon_view, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mIconWidth, mIconWidth);
                layoutParams.topMargin = DensityUtils.dip2px(mContext, 10);
                // The last icon in a row gets no right margin, matching the nine gaps assumed in
                // the icon width.
                if(i < size - 1){
                    layoutParams.rightMargin = DensityUtils.dip2px(mContext, 5);
                }
                currentLinearLayout.addView(mImageView,layoutParams);
                mImageView.setImageURI(AppUtils.toUri(entities.get(i).getAvatar()));
                // The tag is the index within this row's sublist, and the listener resolves it
                // against that same sublist.
                mImageView.setTag(i);
                mImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Users with id 0 are not opened.
                        if(entities.get((int) v.getTag()).getId() != 0L){
                            final UserEntity entity = entities.get((int) v.getTag());
                            com.ralvador.news.util.RouterNavigator.openPersonalInfoCenter(mContext, entity.getUsername(), entity.getLogined_at(), String.valueOf(entity.getId()), entity.getAvatar(), null);
                        }
                    }
                });
            }
        }
    }

    public void setEntities(NewsVideoEntity currentEntity, OnClickListener operaListener) {
        // A null entity leaves the whole view unchanged.
        if(currentEntity != null) {
            if(currentEntity.getList() != null && !currentEntity.getList().isEmpty()){
                final int size = currentEntity.getList().size();
                mRewardDesView.setTextColor(mContext.getResources().getColor(R.color.lib_color_font4));
                // The user count is highlighted inside the formatted reward_num text.
                mRewardDesView.setText(AppUtils.highlightText(mContext, mContext.getString(R.string.reward_num, size), String.valueOf(size), R.color.lib_color_font1));
            }else{
                // With no users, the tips are shown, or "" when the tips are empty.
                mRewardDesView.setText(TextUtils.isEmpty(currentEntity.getTips()) ? "" : currentEntity.getTips());
            }

            //设置点击事件
            mRewardBtn.setOnClickListener(operaListener);
            final List<UserEntity> entities = currentEntity.getList();
            // When the list is null, the old avatars stay, because removeAllViews is only reached
            // here.
            if (entities != null) {
                mLinearLayout.removeAllViews();
                int totalRow = entities.size();
                int rowNum = AppUtils.ceilDivide(totalRow, ROWS);
                for (int i = 0; i < rowNum; i++) {
                    LinearLayout mInnerLinearLayout = new LinearLayout(mContext);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The gravity is set on the same
                    // params object after it is attached.
                    LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(-1,-2);
                    mInnerLinearLayout.setLayoutParams(innerParams);
                    mInnerLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    innerParams.gravity = Gravity.CENTER_HORIZONTAL;
                    // The last row takes whatever remains. For example, 23 users with rowNum 3
                    // give sublists 0-10, 10-20 and 20-23. These sublists are views backed by
                    // entities.
                    List<UserEntity> tempList = i == rowNum - 1 ? entities.subList(i * ROWS, totalRow) : entities.subList(i * ROWS, (i + 1) * ROWS);
                    addIcons(mInnerLinearLayout, tempList);
                    mLinearLayout.addView(mInnerLinearLayout);
                }
            }
        }
    }
}
