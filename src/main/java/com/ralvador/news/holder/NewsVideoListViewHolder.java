/*
 * Binds one news item that carries video into a list cell. The four-argument setData sizes the
 * player to a 16:9 height from the screen width and fills the bottom play count, comment count and
 * author name through the one-argument setData. It then hands the entity and a list-layout video
 * URL to the player. The entity, listener and position it stores are read by onClick when the
 * bottom bar is tapped, so a tap before any successful bind does nothing. removeDanmakuView
 * detaches the player's danmaku view and releases its helper.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dqdlib.video.JZVideoPlayer;
import com.ralvador.core.player.custom.JZVideoPlayerStandardView;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.module.news.R;
import com.ralvador.news.model.NewsAuthorModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DeviceUtils;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.danmaku.IDanmakuHelper;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 视频cell
 */
@NBSInstrumented
public class NewsVideoListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    /**
     * 播放器
     */
    public JZVideoPlayerStandardView mJzVideoPlayerStandard;
    /**
     * 播放界面底部播放view
     */
    private TextView mBottomPlayView;

    /**
     * 播放界面底部评论view
     */
    private TextView mBottomCommentView;

    /**
     * 视频用户名view
     */
    private MarkTextView mUserNameView;

    /**
     * 顶部分割线
     */
    private View mTopLineView;

    /**
     * Last entity accepted by the four-argument setData; it stays null until then, and onClick
     * returns early while it is null.
     */
    private NewsGsonModel mEntity;

    public JZVideoPlayerStandardView.OnItemClickListener mItemClickListener;

    /**
     * Position from the last bind, passed back to the listener on a bottom-bar tap.
     */
    private int mPosition;

    public NewsVideoListViewHolder(View itemView) {
        super(itemView);
        mJzVideoPlayerStandard = itemView.findViewById(R.id.video_player);
        mBottomPlayView = itemView.findViewById(R.id.bottom_play);
        mBottomCommentView = itemView.findViewById(R.id.bottom_comment);
        mUserNameView = itemView.findViewById(R.id.name);
        mTopLineView = itemView.findViewById(R.id.diver);
        // Only the bottom bar uses this holder as its click listener; the player gets the same
        // listener through its own setData.
        itemView.findViewById(R.id.video_bottom_layout).setOnClickListener(this);
    }

    public void setData(final Context context, final NewsGsonModel entity,
                        JZVideoPlayerStandardView.OnItemClickListener itemClickListener, final int position){
        // Entities without video info are skipped entirely, so a recycled cell keeps whatever the
        // previous bind left in it.
        if (entity != null && entity.getVideo_info() != null){
            this.mEntity = entity;
            this.mItemClickListener = itemClickListener;
            this.mPosition = position;
            ViewGroup.LayoutParams layoutParams = mJzVideoPlayerStandard.getLayoutParams();
            //设置16:9的比例
            layoutParams.height = (int) (1080f / 1920 * DeviceUtils.getScreenWidth());
            mJzVideoPlayerStandard.setLayoutParams(layoutParams);
            // The first row hides its top divider.
            mTopLineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

            // Text fields are filled before the player's setData and setUp run.
            setData(entity);
            NewsVideoEntity videoEntity = entity.getVideo_info();
            this.mJzVideoPlayerStandard.setData(entity, itemClickListener, position);
            // The playable URL is derived from the video hash rather than read from the entity.
            String url = AppUtils.getVideoUrl(videoEntity.getVideo_hash());
            this.mJzVideoPlayerStandard.setUp(url, JZVideoPlayer.SCREEN_LAYOUT_LIST, entity.getTitle());
        }
    }

    /**
     * Can be called on its own. A null entity clears the texts and the name but leaves the comment
     * view's visibility as it was.
     */
    public void setData(final NewsGsonModel entity) {
        if (entity == null){
            mBottomPlayView.setText("");
            mBottomCommentView.setText("");
            mUserNameView.setUsername(null, null);
        } else {
            // The comment count appears only when this flag is set; otherwise the view is hidden
            // and keeps its old text.
            if (entity.isShow_comments2()) {
                mBottomCommentView.setText(AppUtils.formatCount(entity.getComments_total()));
                this.mBottomCommentView.setVisibility(View.VISIBLE);
            } else {
                this.mBottomCommentView.setVisibility(View.GONE);
            }
            NewsAuthorModel authorModel = entity.author;
            if (authorModel != null) {
                mUserNameView.setUsername(authorModel.name, authorModel.medal_url);
            } else {
                mUserNameView.setUsername(null, null);
            }
            NewsVideoEntity videoEntity = entity.getVideo_info();
            if (videoEntity != null){
                // The visit total is set as the text directly, without the count formatting used
                // for comments.
                mBottomPlayView.setText(videoEntity.getVisit_total());
            }else {
                mBottomPlayView.setText("");
            }
        }

    }
    @Override
    @Instrumented
    public void onClick(View v) {
        // Each path out of this method calls onClickEventExit to pair with this enter call,
        // including the early return.
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.video_bottom_layout) {
            if (mEntity == null || mItemClickListener == null || mJzVideoPlayerStandard == null) {
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The second argument is always 0, and the player's current state goes with the click
            // so the listener can take it into account.
            mItemClickListener.onClick(mEntity, 0, mPosition, mJzVideoPlayerStandard.currentState);
        }
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
    }

    public void removeDanmakuView(){
        // Release runs only when the player actually returned a helper.
        IDanmakuHelper helper = mJzVideoPlayerStandard.removeAndGetDanmakuView();
        if (helper != null){
            helper.release();
        }
    }
}
