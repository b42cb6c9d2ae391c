/*
 * Shows the reward summary for a video entity: a description line, a reward button, and rows of
 * rewarder avatars, ten to a row. The child views and the inflater are set in onFinishInflate, so
 * this view must come from an inflated layout before setEntities is called. setEntities rebuilds
 * the avatar rows on each call. addIcons sizes each avatar from mIconWidth and, on tap, opens that
 * user's personal info center unless the user's id is 0.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.DeviceUtils;
import com.ralvador.news.util.RouterNavigator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class RewardView extends LinearLayout {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private LinearLayout mLinearLayout;
    private TextView mRewardBtn;
    private TextView mRewardDesView;
    /**
     * Side of each square avatar in pixels, fixed at construction from the screen width.
     */
    private int mIconWidth;

    private static final int ROWS = 10;// 每行的用户图标数


    public RewardView(Context context) {
        this(context, null);
    }

    public RewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Fits ten icons and nine 5dp gaps between two 10dp margins, using integer division.
        // Example: a 1080-pixel screen where 10dp is 30px and 5dp is 15px gives (1080 - 60 - 135)
        // / 10 = 88.
        mIconWidth = (DeviceUtils.getScreenWidth() - DensityUtils.dp2px(mContext, 10) * 2 - DensityUtils.dp2px(mContext, 5) * 9) / ROWS;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // addIcons inflates avatars with this, so it only works once inflation has finished.
        mLayoutInflater = LayoutInflater.from(getContext());
        mLinearLayout = findViewById(R.id.reward_list_layout);
        mRewardBtn = findViewById(R.id.reward_btn);
        mRewardDesView = findViewById(R.id.reward_des);
    }


    /**
     * Adds one avatar per entity to layout; entities is the slice holding a single row.
     */
    public void addIcons(LinearLayout layout, final List<UserEntity> entities) {
        if (entities == null || entities.size() == 0) {
            return;
        }

        int count = entities.size();
        for (int i = 0; i < count; i++) {
            SimpleDraweeView view = (SimpleDraweeView) mLayoutInflater.inflate(R.layout.reward_icon_view, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mIconWidth, mIconWidth);
            layoutParams.topMargin = DensityUtils.dp2px(mContext, 10);
            // Only gaps between icons get the 5dp right margin, so the last icon in the row has
            // none.
            if (i < count - 1) {
                layoutParams.rightMargin = DensityUtils.dp2px(mContext, 5);
            }
            layout.addView(view, layoutParams);
            view.setImageURI(AppUtils.getAvatarUri(entities.get(i).getAvatar()));
            // The tag is the index within this row's slice, and the click handler uses it to look
            // the entity up in that same slice.
            view.setTag(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    // Entities with id 0 are not opened.
                    if (entities.get((Integer) v.getTag()).getId() == 0) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    UserEntity entity = entities.get((Integer) v.getTag());
                    RouterNavigator.openPersonalInfoCenter(mContext, entity.getUsername(), entity.getLogined_at(), String.valueOf(entity.getId()), entity.getAvatar(), null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


    /**
     * With a non-empty list, the description shows the count with the number highlighted;
     * otherwise it shows the entity's tips, or nothing when the tips are empty. The listener goes
     * on the reward button. A null entity leaves the view unchanged.
     */
    public void setEntities(NewsVideoEntity entity, OnClickListener listener) {
        if (entity == null) {
            return;
        }
        if (entity.getList() != null && !entity.getList().isEmpty()) {
            int size = entity.getList().size();
            mRewardDesView.setTextColor(mContext.getResources().getColor(R.color.lib_color_font4));
            mRewardDesView.setText(AppUtils.highlightText(mContext, mContext.getString(R.string.reward_num, size), String.valueOf(size), R.color.lib_color_font1));
        } else {
            mRewardDesView.setText(TextUtils.isEmpty(entity.getTips()) ? "" : entity.getTips());
        }
        mRewardBtn.setOnClickListener(listener);
        List<UserEntity> list = entity.getList();
        // A null list leaves earlier avatar rows in place; a non-null one, even an empty one,
        // clears them first.
        if (list != null) {
            mLinearLayout.removeAllViews();
            int count = list.size();
            // The row count comes from AppUtils.ceilDivide. Each row but the last takes exactly
            // ten entries, and the last takes whatever remains: 23 entries in 3 rows are split as
            // 0–10, 10–20 and 20–23.
            int rows = AppUtils.ceilDivide(count, ROWS);
            for (int i = 0; i < rows; i++) {
                LinearLayout layout = new LinearLayout(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(layoutParams);
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                if (i == rows - 1) {
                    addIcons(layout, list.subList(i * ROWS, count));
                } else {
                    addIcons(layout, list.subList(i * ROWS, i * ROWS + ROWS));
                }
                mLinearLayout.addView(layout);
            }
        }
    }

}
