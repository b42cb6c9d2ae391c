/*
 * A video player view built on JZVideoPlayerStandard that adds a second thumbnail, time and size
 * labels, a danmaku overlay and an end-of-video banner ad. Callers bind a VideoInfoEntity into
 * mEntity and pass ad data through setAdsBannerData. startPlay then uses video_mode to choose
 * between playing in the view, opening a web page, or sending an ACTION_VIEW intent. Only in-view
 * playback goes through startWithDanmaku, which builds one IDanmakuHelper per view on first use.
 * One player holds the helper at a time: removeAndGetDanmakuView detaches it, and the fullscreen
 * or newly current player adopts it through setDanmakuView.
 */
package com.ralvador.core.player.custom;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdsVideoBannerView;
import com.ralvador.core.AppCore;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.StringUtils;
import com.ralvador.news.view.danmaku.CommentDanmakuRepo;
import com.ralvador.news.view.danmaku.DanmakuHelper;
import com.ralvador.news.view.danmaku.IDanmakuHelper;
import com.alvoro.core.Lang;
import com.dqdlib.video.JZMediaManager;
import com.dqdlib.video.JZVideoPlayer;
import com.dqdlib.video.JZVideoPlayerStandard;
import com.dqdlib.video.UrlMapUtils;
import com.dqdlib.video.VideoPlayerManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;

import master.flame.danmaku.ui.widget.DanmakuView;

public class JZViewPlayerStandardBase extends JZVideoPlayerStandard {
    public final static int TYPE_LIST = 0;
    public final static int TYPE_DETAIL = 1;

    public VideoInfoEntity mEntity;
    public ImageView mBackView;
    public SimpleDraweeView mThumb2View;
    public boolean mHasPlayed;
    public TextView mContinueBtn;
    public TextView mVideoSize;
    public TextView mTimeView;
    public LinearLayout mTimeLayout;

    public RelativeLayout mTipLayout;
    /**
     * Set on the first auto-complete so AppUtils.saveAdsCount runs once per view instance.
     */
    public boolean mSavedAdsCount;
    /**
     * Subclasses set this; while it is true, needShowBannerAds returns false.
     */
    public boolean mRePlay;
    private CheckBox mCbDanmaku;
    private FrameLayout mDanmakuContainer;
    private IDanmakuHelper mDanmakuHelper;
    /**
     * mAdsModel, mId and mType stay unused until a completed video shows the banner, where they
     * build the AdsRequestModel.
     */
    private AdsModel mAdsModel;
    private long mId;
    private int mType;
    // adsView
    public AdsVideoBannerView mAdsBannerView;

    public JZViewPlayerStandardBase(Context context) {
        super(context);
    }

    public JZViewPlayerStandardBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_standard_view;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mDanmakuContainer = findViewById(R.id.danmaku_container);
        mTimeLayout = findViewById(R.id.ll_bottom_right);
        mTimeView = findViewById(R.id.tv_bottom_right);
        mThumb2View = findViewById(R.id.thumb2);
        mContinueBtn = findViewById(R.id.continue_play);
        mVideoSize = findViewById(R.id.video_size);
        mTipLayout = findViewById(R.id.tip_layout);
        mCbDanmaku = findViewById(R.id.danmaku_cb);
        mBackView = findViewById(R.id.back_detail_view);
        mContinueBtn.setOnClickListener(this);
        mThumb2View.setOnClickListener(this);
    }

    public AdsModel getAdsModel() {
        return mAdsModel;
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // Marks that the video has played to its end at least once.
        mHasPlayed = true;
    }

    @Override
    public void updateStartImage() {
        // Any banner is hidden on every state refresh and shown again only on the auto-complete
        // branch.
        if (mAdsBannerView != null) {
            mAdsBannerView.setVisibility(GONE);
        }
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setImageResource(R.drawable.jz_click_pause_selector);
            retryTextView.setVisibility(INVISIBLE);
        } else if (currentState == CURRENT_STATE_ERROR) {
            startButton.setImageResource(R.drawable.jz_click_error_selector);
            retryTextView.setVisibility(INVISIBLE);
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            retryTextView.setVisibility(View.VISIBLE);
            if (!mSavedAdsCount) {
                AppUtils.saveAdsCount();
                mSavedAdsCount = true;
            }
                // The banner is inflated from its ViewStub on first need and reused after that.
                // setupView and startTimer run on each qualifying completion. The ad ref is
                // "article" for TYPE_DETAIL and "tab" otherwise.
                if (needShowBannerAds()) {
                    if (mAdsBannerView == null) {
                        mAdsBannerView = (AdsVideoBannerView) ((ViewStub) findViewById(R.id.ads_banner_stub)).inflate();
                    }
                    String adsRef = mType == TYPE_DETAIL ? "article" : "tab";
                    mAdsBannerView.setupView(mAdsModel, new AdsRequestModel(adsRef, "11", String.valueOf(mId), 2));
                    mAdsBannerView.startTimer();
                }
        } else {
            startButton.setImageResource(R.drawable.jz_click_play_selector);
            retryTextView.setVisibility(INVISIBLE);
        }
    }
    
    /**
     * Cancels the banner's timer. It does nothing before the banner has been inflated.
     */
    public void stopTimer() {
        if (mAdsBannerView != null) {
            mAdsBannerView.cancelTimer();
        }
    }

    /**
     * Defaults the type to TYPE_LIST, which yields the "tab" ad ref.
     */
    public void setAdsBannerData(AdsModel adsModel, long id) {
        setAdsBannerData(adsModel, id, TYPE_LIST);
    }

    public void setAdsBannerData(AdsModel adsModel, long id, int type) {
        mAdsModel = adsModel;
        mId = id;
        mType = type;
    }

    public boolean needShowBannerAds() {
        // True only for ad_type video_picture or big_picture_txt with a non-null ad_source and
        // mRePlay false. For example, a big_picture_txt ad with mRePlay true gives false.
        return mAdsModel != null && ("video_picture".equals(mAdsModel.ad_type) || "big_picture_txt".equals(mAdsModel.ad_type)) && mAdsModel.ad_source != null && !mRePlay;
    }

    public void setVideoInfoView(VideoInfoEntity entity) {
        NewsVideoEntity newsInfoEntity = entity.getVideo_info();
        if (newsInfoEntity != null) {
            // Time and size each fall back to not_available_tip on their own. The time badge is
            // shown only when a video time exists.
            mVideoSize.setText(getContext().getString(R.string.video_size_new, TextUtils.isEmpty(newsInfoEntity.getVideo_time()) ? getContext().getString(R.string.not_available_tip) : newsInfoEntity.getVideo_time()
                    , TextUtils.isEmpty(newsInfoEntity.getSize()) ? getContext().getString(R.string.not_available_tip) : newsInfoEntity.getSize()));
            if (!TextUtils.isEmpty(newsInfoEntity.getVideo_time())) {
                mTimeLayout.setVisibility(View.VISIBLE);
                mTimeView.setText(AppUtils.formatVideoTime(newsInfoEntity.getVideo_time()));//转换时长格式
            } else {
                mTimeLayout.setVisibility(View.GONE);
            }
        } else {
            mTimeLayout.setVisibility(View.GONE);
        }
    }

    public void setBackGroundView(VideoInfoEntity entity) {
        // Uses the first non-empty image among pic, thumb, video_image and the video_info thumb,
        // and sets parseUri(null) if none exists. A null entity leaves the image untouched.
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getPic())) {
                mThumb2View.setImageURI(AppUtils.parseUri(entity.getPic()));
            } else if (!TextUtils.isEmpty(entity.getThumb())) {
                mThumb2View.setImageURI(AppUtils.parseUri(entity.getThumb()));
            } else if (!TextUtils.isEmpty(entity.getVideo_image())) {
                mThumb2View.setImageURI(AppUtils.parseUri(entity.getVideo_image()));
            } else if (entity.getVideo_info() != null && !TextUtils.isEmpty(entity.getVideo_info().getThumb())) {
                mThumb2View.setImageURI(AppUtils.parseUri(entity.getVideo_info().getThumb()));
            } else {
                mThumb2View.setImageURI(AppUtils.parseUri(null));
            }
        }
    }

    public static void startPlay(JZViewPlayerStandardBase jzViewPlayerStandardBase, String url, boolean isPlayPopView) {
        // The pop view path defers to the instance method. Otherwise only the "player" mode plays
        // here, and every other mode does nothing.
        if (isPlayPopView) {
            jzViewPlayerStandardBase.startPlay(url);
        } else if (jzViewPlayerStandardBase.mEntity != null && jzViewPlayerStandardBase.mEntity.getVideo_info() != null && "player".equals(jzViewPlayerStandardBase.mEntity.getVideo_info().getVideo_mode())) {
            jzViewPlayerStandardBase.setUp(url, JZVideoPlayer.SCREEN_LAYOUT_LIST, Lang.safeString(jzViewPlayerStandardBase.mEntity.getTitle()));
            jzViewPlayerStandardBase.startWithDanmaku();
            jzViewPlayerStandardBase.mTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requires mEntity. setUp runs before the mode check, so the h5 and external modes also set up
     * the url. The "player" mode plays in the view with danmaku, "h5" opens a web activity, and
     * any other mode sends a non-empty video_src to an ACTION_VIEW handler.
     */
    public void startPlay(String url) {
        if (mEntity != null) {
            setUp(url, JZVideoPlayer.SCREEN_LAYOUT_LIST, Lang.safeString(mEntity.getTitle()));
            NewsVideoEntity newsVideoEntity = mEntity.getVideo_info();
            if (newsVideoEntity == null) {
                return;
            }
            if ("player".equals(newsVideoEntity.getVideo_mode())) {
                startWithDanmaku();
                mTimeLayout.setVisibility(View.GONE);
            } else if ("h5".equals(newsVideoEntity.getVideo_mode())) {
                AppCore.getInstance().getRouterProxy().openWebActivity(getContext(), newsVideoEntity.getVideo_src(), mEntity.getTitle());
            } else {
                if (!TextUtils.isEmpty(newsVideoEntity.getVideo_src())) {
                    Intent oIntent = new Intent();
                    oIntent.setAction(Intent.ACTION_VIEW);
                    oIntent.setData(AppUtils.parseUri(newsVideoEntity.getVideo_src()));
                    getContext().startActivity(oIntent);
                }
            }
        }
    }

    @Override
    public void startWindowFullscreen() {
        if(mEntity != null && mEntity.getVideo_info() != null){
            // A vertical_screen that parses to 0 gives landscape fullscreen, and "1" gives
            // portrait. The static orientation is set ahead of the super call.
            if (StringUtils.toIntOrZero(mEntity.getVideo_info().getVertical_screen()) == 0) {
                JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            super.startWindowFullscreen();
            // 全屏过程中传递弹幕控件
            JZViewPlayerStandardBase playerView = (JZViewPlayerStandardBase) VideoPlayerManager.getCurrentPlayer();
            if (playerView != null) {
                playerView.setDanmakuView(removeAndGetDanmakuView());
                playerView.setCbDanmakuStatue(mCbDanmaku.isChecked());
                playerView.mBackView.setVisibility(GONE);
            }
            batteryTimeLayout.setVisibility(GONE);
        }
    }

    /**
     * Left empty, so the tiny window is never entered from this view.
     */
    @Override
    public void startWindowTiny() {
    }

    @Override
    public void startVideo() {
        // Sends every start through the danmaku path.
        startWithDanmaku();
    }

    private void startWithDanmaku() {
        super.startVideo();
        if (mEntity != null) {
            // The helper, its DanmakuView and the comment repo are created once per view and fetch
            // danmaku for the entity id. getContext must be a BaseDqdActivity for the header cast.
            if (mDanmakuHelper == null) {
                DanmakuView danmakuView = new DanmakuView(getContext());
                mDanmakuHelper = new DanmakuHelper(danmakuView);
                CommentDanmakuRepo danmakuRepo = new CommentDanmakuRepo(mDanmakuHelper, mEntity.getId(), ((BaseDqdActivity) getContext()).getHeader());
                mDanmakuHelper.attachCommentDanmakuRepo(danmakuRepo);
                setDanmakuView(mDanmakuHelper);
                mDanmakuHelper.getCommentDanmakuRepo().startRequestDanmaku();
            }
            // Rewinds the danmaku on every start so comments line up with the video from zero.
            mDanmakuHelper.seekTo(0);
        }
    }

    @Override
    public void playOnThisJzvd() {
        // The current player must exist and be a JZViewPlayerStandardBase. Its helper and checkbox
        // state move to this view before super switches playback here.
        JZViewPlayerStandardBase currentJzvd = (JZViewPlayerStandardBase) VideoPlayerManager.getCurrentPlayer();
        this.setDanmakuView(currentJzvd.removeAndGetDanmakuView());
        this.setCbDanmakuStatue(currentJzvd.getCbDanmakuState());
        super.playOnThisJzvd();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Danmaku starts only once playback reaches the playing state.
        if (mDanmakuHelper != null) {
            mDanmakuHelper.start();
        }

    }

    /**
     * Adds the helper's view full size to the container and adopts the helper. A null helper
     * changes nothing, including the old mDanmakuHelper.
     */
    public void setDanmakuView(IDanmakuHelper danmakuHelper) {
        if (danmakuHelper != null) {
            FrameLayout.LayoutParams danmakuParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mDanmakuContainer.addView(danmakuHelper.getDanmakuView(), danmakuParams);
            mDanmakuHelper = danmakuHelper;
            // Toggling shows or hides the danmaku and saves the choice to preferences.
            mCbDanmaku.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mDanmakuHelper != null) {
                        if (isChecked) {
                            mDanmakuHelper.show();
                        } else {
                            mDanmakuHelper.hide();
                        }
                        AppSharePreferences.setDanmakuOpened(isChecked);
                    }
                }
            });
            boolean isOpenDanmaku = AppSharePreferences.isDanmakuOpened();
            // setChecked fires the listener only when the state changes, so show or hide is also
            // applied below for the unchanged case.
            mCbDanmaku.setChecked(isOpenDanmaku);
            if (isOpenDanmaku) {
                mDanmakuHelper.show();
            } else {
                mDanmakuHelper.hide();
            }

        }
    }

    public void setCbDanmakuStatue(boolean statue) {
        mCbDanmaku.setChecked(statue);
    }

    public boolean getCbDanmakuState() {
        return mCbDanmaku.isChecked();
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Stops fetching and rewinds so a replay starts the danmaku from zero.
        if (mDanmakuHelper != null) {
            mDanmakuHelper.getCommentDanmakuRepo().stopRequestDanmaku();
            mDanmakuHelper.seekTo(0);
        }
    }

    @Nullable
    public IDanmakuHelper removeAndGetDanmakuView() {
        // Removes the view and stops requests only when the view is still attached to this
        // container.
        if (mDanmakuHelper != null && mDanmakuHelper.getDanmakuView().getParent() == mDanmakuContainer) {
            mDanmakuContainer.removeView(mDanmakuHelper.getDanmakuView());
            mDanmakuHelper.getCommentDanmakuRepo().stopRequestDanmaku();
        }
        // The finally block clears mDanmakuHelper after the return value is taken, so the caller
        // owns the helper. The result may be null.
        try {
            return mDanmakuHelper;
        } finally {
            mDanmakuHelper = null;
        }
    }

    @Override
    public boolean isCurrentPlay() {
        // Matches when any url in urlMap equals the URL JZMediaManager is playing, not only the
        // one at currentUrlMapIndex.
        return isCurrentJZVD() && (urlMap != null)
                && urlMap.containsValue(JZMediaManager.CURRENT_PLAYING_URL);
    }

    @Override
    public void onPrepared() {
        // Only a url containing "mp3" in any case, such as ".../a.MP3", moves to the prepared and
        // playing states here. Other urls trigger nothing in this override.
        if (UrlMapUtils.getUrlAt(urlMap, currentUrlMapIndex) != null && UrlMapUtils.getUrlAt(urlMap, currentUrlMapIndex).toLowerCase().contains("mp3")) {
            onStatePrepared();
            onStatePlaying();
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro);
        // The second thumbnail copies the thumbImg visibility, and the battery and time layout is
        // hidden on every call.
        mThumb2View.setVisibility(thumbImg);
        batteryTimeLayout.setVisibility(GONE);
    }
}
