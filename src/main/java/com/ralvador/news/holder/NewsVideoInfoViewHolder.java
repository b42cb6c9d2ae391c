/*
 * Fills the information block of a video with its title, share and play counts, author, time,
 * description, channel tags, a reward view and a name layout. The constructor starts the block
 * collapsed through closeView. The open view then toggles between closeView and expandView,
 * depending on whether the content layout is currently visible. expandView sends a statistics
 * request and shows the reward view only if the status stored by the last setData was "1". Tag
 * clicks resolve the href stored in each tag view through AppSchemeRouter, and reward clicks
 * navigate to "/app/Reward" with the stored reward id.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.service.AppService;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.view.NewsTagsLayout;
import com.ralvador.news.view.RewardView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class NewsVideoInfoViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private TextView shareTotal;
    private TextView playTotal;
    private TextView createTime;
    private TextView info;
    private TextView author;
    private TextView open;
    private RelativeLayout mContentLayout;
    private NewsTagsLayout newsTagsLayout;
    private RewardView rewardView;
    private LinearLayout mNameLayout;
    /**
     * The context passed to the constructor; inflation, resources, the statistics request and all
     * navigation use it.
     */
    private Context mContext;
    /**
     * Overwritten on every setData and read only when the reward view is clicked, so a click uses
     * the id from the latest bind.
     */
    private String mRewardId;
    /**
     * Set from the entity's status in setData; it takes effect only when expandView next runs.
     */
    private boolean mRewardStatus;
    /**
     * The statistics URL ends with an open "type=" parameter; expandView appends "spread".
     */
    public static final String STAT_POINT = AppGlobals.ApiUrls.statHost + "video_detail?type=";

    /**
     * One listener is shared by all tag views. It reads the channel href from the clicked view's
     * tag, ignores null or empty tags, and ignores hrefs that do not resolve to an intent.
     */
    private View.OnClickListener tagListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            if (!TextUtils.isEmpty((CharSequence) v.getTag())) {
                Intent intent = AppSchemeRouter.getInstance().resolveIntent(mContext, (String) v.getTag());
                if (intent != null) {
                    mContext.startActivity(intent);
                }
            }
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
        }
    };

    private View.OnClickListener mRewardClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            ARouter.getInstance()
                    .build("/app/Reward")
                    .withString("id", mRewardId)
                    .navigation(mContext);
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
        }
    };


    /**
     * closeView runs last because it needs open, mContentLayout, rewardView and mContext to be
     * assigned already.
     */
    public NewsVideoInfoViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        title = itemView.findViewById(R.id.news_title);
        shareTotal = itemView.findViewById(R.id.share_total);
        playTotal = itemView.findViewById(R.id.play_total);
        open = itemView.findViewById(R.id.open);
        author = itemView.findViewById(R.id.author);
        createTime = itemView.findViewById(R.id.create_time);
        info = itemView.findViewById(R.id.info);
        mContentLayout = itemView.findViewById(R.id.info_content);
        newsTagsLayout = itemView.findViewById(R.id.tags);
        rewardView = itemView.findViewById(R.id.reward_layout);
        mNameLayout = itemView.findViewById(R.id.layout_name);
        closeView();
    }

    /**
     * rewardId is stored even when the entity is null; in that case only the open listener is set
     * and the other views keep their earlier values.
     */
    public void setData(final NewsVideoEntity dataEntity, String rewardId, boolean canSupport) {
        mRewardId = rewardId;
        if (null != dataEntity) {
            if (TextUtils.isEmpty(dataEntity.getTitle())) {
                title.setVisibility(View.GONE);
                title.setText("");
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(dataEntity.getTitle());
            }
            // Only the string "1" enables the reward view; if the block is already expanded, the
            // new value shows after the next toggle.
            mRewardStatus = "1".equals(dataEntity.getStatus());
            rewardView.setEntities(dataEntity, mRewardClickListener);
            // Missing share and play counts display as "0".
            shareTotal.setText(TextUtils.isEmpty(dataEntity.getShares_total()) ? "0" : dataEntity.getShares_total());
            playTotal.setText(TextUtils.isEmpty(dataEntity.getVisit_total()) ? "0" : dataEntity.getVisit_total());
            // With no author, the author text and its click listener are left as they were.
            if (dataEntity.getAuthor() != null) {
                final UserEntity user = dataEntity.getAuthor();
                author.setText(TextUtils.isEmpty(user.getUsername()) ? "" : user.getUsername());
                author.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        // Opens the user page with the username, the numeric id converted to a
                        // string and the avatar, and null for the other two arguments.
                        RouterNavigator.openUserPage(mContext, user.getUsername(), null,
                                String.valueOf(user.getId()), user.getAvatar(), null);
                        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            createTime.setText(TextUtils.isEmpty(dataEntity.getTime()) ? "" : dataEntity.getTime());
            info.setText(TextUtils.isEmpty(dataEntity.getContent()) ? "" : dataEntity.getContent());
            // The tag views are cleared and rebuilt only when the list has entries, so a null or
            // empty list keeps the tags already shown.
            if (dataEntity.getChannels() != null && !dataEntity.getChannels().isEmpty()) {
                List<NewsVideoEntity.Channel> channels = dataEntity.getChannels();
                TextView tag;
                LinearLayout.LayoutParams params;
                newsTagsLayout.removeAllViews();
                for (int i = 0; i < channels.size(); i++) {
                    if (channels.get(i) != null) {
                        NewsVideoEntity.Channel channel = channels.get(i);
                        tag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_news_tag, null);
                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // These margins are raw pixels, not converted from dp.
                        params.setMargins(0, 12, 24, 12);
                        tag.setLayoutParams(params);
                        // The href stored here is what tagListener reads back on click.
                        tag.setTag(channel.getHref());
                        tag.setText(channel.getTag());
                        tag.setOnClickListener(tagListener);
                        newsTagsLayout.addView(tag);
                    }
                }
            }
            mNameLayout.setVisibility(canSupport ? View.VISIBLE : View.GONE);
        }
        // Set on every call, even when the entity is null, replacing the previous listener.
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if (mContentLayout.getVisibility() == View.VISIBLE) {
                    closeView();
                } else {
                    expandView();
                }
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Collapses the block and sets a down arrow. setCompoundDrawables draws with the drawable's
     * current bounds, so the bounds must first be set to 12dp square.
     */
    private void closeView() {
        mContentLayout.setVisibility(View.GONE);
        rewardView.setVisibility(View.GONE);
        open.setText(mContext.getString(R.string.answer_all_tag));
        Drawable drawableDown = mContext.getResources().getDrawable(R.drawable.top_title_arrow_down);
        drawableDown.setBounds(0, 0, DensityUtils.dip2px(mContext, 12.0F), DensityUtils.dip2px(mContext, 12.0F));
        open.setCompoundDrawables(null, null, drawableDown, null);
    }

    /**
     * Sends the "spread" statistics request on every expand, before the content is shown.
     */
    private void expandView() {
        AppService.startUARequestUrl(mContext, STAT_POINT + "spread");
        mContentLayout.setVisibility(View.VISIBLE);
        rewardView.setVisibility(mRewardStatus ? View.VISIBLE : View.GONE);
        Drawable drawableUp = mContext.getResources().getDrawable(R.drawable.top_title_arrow_up);
        drawableUp.setBounds(0, 0, DensityUtils.dip2px(mContext, 12.0F), DensityUtils.dip2px(mContext, 12.0F));
        open.setCompoundDrawables(null, null, drawableUp, null);
        open.setText(mContext.getString(R.string.group_collaspe_close));
    }
}
