/*
 * Binds one news feed item into a card that shows either a fixed-ratio cover image or an inline
 * video player, plus an optional author header, label, pinned marker and comment count. The
 * layout's child views are looked up once in onFinishInflate, so setCoverViewData must only be
 * called after inflation. setCoverViewData keeps the model in mModel, which the ad attach callback
 * later reads to decide whether to autoplay. The detach callbacks release global playback only
 * when this item's player is the one playing.
 */
package com.ralvador.news.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.ads.sdk.base.AdsItemDttachListener;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.core.player.custom.JZVideoPlayerStandardGroupView;
import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.holder.NewsHolders;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.DeviceUtils;
import com.ralvador.news.util.HtmlSpanHelper;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ReadRecordUtils;
import com.alvoro.core.Lang;
import com.dqdlib.video.JZVideoPlayer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;

/**
 * Fields are public and are filled from the inflated layout in initView; they stay null until
 * onFinishInflate has run.
 */
@SuppressWarnings("deprecation")
public class NewsCoverItemView extends AdsRelativeLayout implements AdsItemDttachListener{

    public RelativeLayout mTitleLayout;
    public SimpleDraweeView mHeadView;
    public TextView mNameView;
    public MarkTextView mFeedAuthorTextView;
    public TextView mTypeView;
    public TextView mNewsTitle;
    public TextView mNewsLabel;
    public SimpleDraweeView mNewsCover;
    public TextView mNewsDesc;
    public ImageView mPlayIcon;
    public FrameLayout mCenterLayout;
    public JZVideoPlayerStandardGroupView mStandardView;
    public TextView mCommentCount;
    public RelativeLayout mCommentLayout;
    public TextView mTop;
    /**
     * Last model bound, or null before any non-null bind; onItemAttachOverOneMinute checks it
     * before starting playback.
     */
    public NewsGsonModel mModel;

    public NewsCoverItemView(Context context) {
        this(context, null);
    }

    public NewsCoverItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mTitleLayout = findViewById(R.id.title_layout);
        mHeadView = findViewById(R.id.head);
        mNameView = findViewById(R.id.name);
        mTypeView = findViewById(R.id.type);
        mNewsTitle = findViewById(R.id.news_item_title);
        mNewsLabel = findViewById(R.id.news_label);
        mNewsCover = findViewById(R.id.news_cover);
        mNewsDesc = findViewById(R.id.news_desc);
        mCommentCount = findViewById(R.id.comment_item_count);
        mTop = findViewById(R.id.news_top);
        mFeedAuthorTextView = findViewById(R.id.news_feed_author);
        mPlayIcon = findViewById(R.id.play);
        mCenterLayout = findViewById(R.id.album_layout);
        mStandardView = findViewById(R.id.video_player);
        mCommentLayout = findViewById(R.id.comment);
    }

    /**
     * Registers this view as its own attach listener before the null check, so the count-down and
     * listener are set up even when the item is then hidden. The method resets header and author
     * views first, so a reused view does not keep the previous item's state.
     */
    public void setCoverViewData(final NewsGsonModel model) {
        setUpCountDown();
        addAdsItemDttachListener(this);
        if (model == null) {
            this.setVisibility(View.GONE);
            return;
        }
        mModel = model;
        // The header starts hidden and is shown only when the author has an alias; the fallback
        // author line further down depends on this order.
        mTitleLayout.setVisibility(GONE);
        mFeedAuthorTextView.setVisibility(GONE);
        if (TextUtils.isEmpty(model.label)) {
            mNewsLabel.setVisibility(View.GONE);
        } else {
            mNewsLabel.setText(model.label);
            mNewsLabel.setVisibility(View.VISIBLE);
            AppUtils.applyLabelColor(getContext(), mNewsLabel, model.label_color, false);
        }
        if (model.author != null && !Lang.isEmpty(model.author.alias)) {
            mTitleLayout.setVisibility(VISIBLE);
            mHeadView.setImageURI(AppUtils.toImageUri(model.author.avatar));
            mTypeView.setText(Lang.safeString(model.author.topic));
            mNameView.setText(Lang.safeString(model.author.alias));
        }
        HtmlSpanHelper.setHtmlTextWithLinks(getContext(), mNewsTitle, Lang.safeString(model.title));
        // Read state drives the selected state of title, comment count and description, so a style
        // bound to the selected state can mark items already read.
        boolean isRead = ReadRecordUtils.isRead(model.id);
        mNewsTitle.setSelected(isRead);
        mCommentCount.setSelected(isRead);
        if (TextUtils.isEmpty(model.description)) {
            mNewsDesc.setVisibility(View.GONE);
        } else {
            mNewsDesc.setText(model.description);
            mNewsDesc.setVisibility(View.VISIBLE);
        }
        mNewsDesc.setSelected(ReadRecordUtils.isRead(model.id));

        // The cover branch runs whenever the item has no video info. Otherwise
        // the player is used.
        if (model.getVideo_info() == null) {
            mStandardView.setVisibility(View.GONE);
            mCenterLayout.setVisibility(View.VISIBLE);
            mNewsCover.setImageURI(AppUtils.toImageUri(model.cover.pic));
            mPlayIcon.setVisibility(View.GONE);
            // Cover width is the screen width minus a 24 dp margin, with a 16:6 ratio; for example
            // a 1080 px screen and a 72 px margin give 1008 wide and 1008 * 6 / 16 = 378 high.
            int coverWidth = DeviceUtils.getScreenWidth() - DensityUtils.dip2px(getContext(), 24f);
            int coverHeight = coverWidth * 6 / 16;
            FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(coverWidth,coverHeight);
            mNewsCover.setLayoutParams(mParams);
        } else {
            mStandardView.setVisibility(View.VISIBLE);
            mCenterLayout.setVisibility(View.GONE);
            setVideoSize();
            // Copies the cover picture into the video info so the player is given it as its video
            // image before setupData.
            model.getVideo_info().setVideo_image(model.getCover().getPic());
            mStandardView.setupData(model.getVideo_info(), new JZVideoPlayerStandardGroupView.OnItemClickListener() {
                @Override
                public void onClick(VideoInfoEntity entity, int srcState, int screen, int type) {
                    // A tap on the player opens the item's url1 through the scheme router instead
                    // of playing in place.
                    final Intent intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), model.url1);
                    getContext().startActivity(intent);
                }
            }, 0);
            mStandardView.setUp(model.getVideo_info().getVideo_src(),JZVideoPlayer.SCREEN_LAYOUT_LIST,"");
        }
        if (model.isShow_comments()) {
            // An empty total is formatted as an empty string, so the count text still renders
            // through the resource format.
            mCommentCount.setText(getContext().getResources().getString(R.string.news_comment_count, String.valueOf(TextUtils.isEmpty(model.getComments_total()) ? "" : model.getComments_total())));
            mCommentCount.setVisibility(View.VISIBLE);
        } else {
            mCommentCount.setVisibility(GONE);
        }
        if (model.isTop()) {
            mTop.setVisibility(View.VISIBLE);
            AppUtils.applyLabelColor(getContext(), mTop, model.top_color, false);
        } else {
            mTop.setVisibility(View.GONE);
        }
        // When no author header is shown, the compact author line is bound instead, so at most one
        // of the two author views is visible.
        if (mTitleLayout.getVisibility() != VISIBLE) {
            mFeedAuthorTextView.setVisibility(VISIBLE);
            NewsHolders.AuthorHelper.bindAuthor(mFeedAuthorTextView,model);
        }
        // The bottom row is hidden only when none of its four children is visible, which avoids an
        // empty row of height.
        if (viewVisible(mTop) || viewVisible(mNewsLabel) || viewVisible(mFeedAuthorTextView) || viewVisible(mCommentCount)) {
            mCommentLayout.setVisibility(VISIBLE);
        }else{
            mCommentLayout.setVisibility(GONE);
        }
    }

    private boolean viewVisible(View view){
        return view.getVisibility()==VISIBLE;
    }

    /**
     * Sets the player height for a 16:9 frame over the screen width minus a 24 dp margin; with
     * 1080 px and a 72 px margin that is (1008 * 9) / 16.0 = 567.
     */
    public void setVideoSize() {
        int mHeight = (int) (((DeviceUtils.getScreenWidth() - Lang.dp2px(24f)) *9)/16.0f);
        mStandardView.getLayoutParams().height = mHeight;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Playback is released only when this item's player is the one playing, so a video in
        // another item goes on.
        if (mStandardView.isCurrentPlay()) {
            JZVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // The release happens only when the root view's class simple name is the string
        // "DecorView" (the match is by name, not by type) and this item's player is the one
        // playing.
        if ("DecorView".equals(getRootView().getClass().getSimpleName()) && mStandardView.isCurrentPlay()) {
            JZVideoPlayer.releaseAllVideos();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onItemAttachOverOneMinute() {
        if (NetworkUtils.isWifiConnected(getContext()) && mModel != null && mModel.is_visible) {
            mStandardView.startVideo();
        }
    }
}
