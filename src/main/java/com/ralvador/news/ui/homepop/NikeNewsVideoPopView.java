/*
 * Full-screen, two-page vertical ad pop-up built on VerticalViewPager. updateView accepts one ad
 * per view, and only when both its guide video and its full video are in AdsVideoCache. It then
 * installs an Adapter whose first page plays the muted guide video with a frame animation and
 * whose second page shows the full video over a cover image. Swiping to page 1 cancels the guide
 * timer, starts the full video and locks scrolling once the swipe settles. Each video, once
 * prepared, schedules mReleaseRunnable using timing fields from the ad. release runs from the
 * close buttons, the timers or a link click, and tears everything down.
 */
package com.ralvador.news.ui.homepop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.ads.sdk.AdsVideoCache;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.listener.OnAdsPlayerListener;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.ui.AdsSimpleVideoView;
import com.ralvador.module.news.R;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.bitmap.BitmapHandler;
import com.ralvador.news.util.bitmap.OnImageHandleCallback;
import com.ralvador.news.view.VerticalViewPager;
import com.alvoro.core.Lang;
import com.dqdlib.video.JZVideoPlayer;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class NikeNewsVideoPopView extends VerticalViewPager {
    private AdsModel mAdsModel;
    private AdsSimpleVideoView mAsvvVideo;
    private ImageView mIvGif;
    private String mFullVideoUrl;
    private String mGuideVideoUrl;
    private SimpleDraweeView mSdvCover;
    private AdsSimpleVideoView mAsvvFullScreen;
    private boolean isCanScroll = true;
    /**
     * Height-to-width ratio used to pick tall-screen assets; for example, 2340/1080 ≈ 2.17 exceeds
     * 16/9 ≈ 1.78, so the third video and the second cover are chosen.
     */
    private float mScale = ((float) ScreenUtils.getScreenHeight() / (float) ScreenUtils.getScreenWidth());
    /**
     * Main-looper handler that carries the show report, the release timer and the animation
     * frames; release clears all of them at once.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public NikeNewsVideoPopView(Context context) {
        super(context);
    }

    public NikeNewsVideoPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        // Dropping the adapter also stops the frame animation, whose image callback returns when
        // getAdapter() is null.
        setAdapter(null);
        JZVideoPlayer.releaseAllVideos();
        removeAllViews();
        setVisibility(GONE);
        mHandler.removeCallbacksAndMessages(null);
    }


    private class Adapter extends PagerAdapter {
        /**
         * Each page is built once and cached by position; destroyItem only detaches the view, so a
         * page brought back keeps its player and listeners.
         */
        private SparseArray<View> array = new SparseArray<>();

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = array.get(position);
            if (view != null) {
                container.addView(view);
                return view;
            }

            if (position == 0) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.nike_news_video_pop_first_page, null);
                mAsvvVideo = view.findViewById(R.id.asvv_ads_news_video_pop_guide_video);
                final ImageView muteButton = view.findViewById(R.id.iv_nike_news_video_pop_mute);
                muteButton.setImageResource(R.drawable.ic_mute);
                mAsvvVideo.setOnAdsPlayerListener(new OnAdsPlayerListener() {
                    @Override
                    public void onStatePrepared() {
                        // The guide always starts muted, and auto-release is scheduled from
                        // show_time once it is prepared.
                        mAsvvVideo.setIsMute(true);
                        //延时释放
                        mHandler.postDelayed(mReleaseRunnable, mAdsModel.ad_source.show_time);

                        muteButton.setOnClickListener(new OnClickListener() {

                            // 0: muted, 1: sound on
                            private int muteState = 0;

                            @Override
                            public void onClick(View v) {
                                if (muteState == 0) {
                                    muteState = 1;
                                    mAsvvVideo.setIsMute(false);
                                    muteButton.setImageResource(R.drawable.ic_not_mute);
                                } else {
                                    muteState = 0;
                                    mAsvvVideo.setIsMute(true);
                                    muteButton.setImageResource(R.drawable.ic_mute);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onVideoSplashClick(View view) {

                    }
                });
                mAsvvVideo.setupView(mGuideVideoUrl);
                //GIF
                mIvGif = (ImageView) view.findViewById(R.id.iv_ads_news_video_pop_gif);

                ImageView closeView = view.findViewById(R.id.iv_nike_news_video_pop_close);
                closeView.setOnClickListener(closeListener);
                // Tapping anywhere on the first page closes the pop-up, not only the close icon.
                view.setOnClickListener(closeListener);

                // Frames start at index 0 and are spread over animation_duration; they loop only
                // when play_mod is 0.
                startImageGif(mIvGif, mAdsModel.ad_source.image, 0, mAdsModel.ad_source.animation_duration, mAdsModel.ad_source.play_mod == 0);
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.nike_news_video_pop_second_page, null);

                ImageView closeView = view.findViewById(R.id.iv_nike_news_video_pop_close);
                closeView.setOnClickListener(closeListener);

                mAsvvFullScreen = view.findViewById(R.id.asvv_ads_news_video_pop_full_video);
                // play_sound equal to 1 means sound on and any other value means muted; the same
                // check is repeated when the video is prepared.
                if (Lang.toInt(mAdsModel.ad_source.play_sound) == 1) {
                    mAsvvFullScreen.setIsMute(false);
                } else {
                    mAsvvFullScreen.setIsMute(true);
                }
                //封面
                mSdvCover = (SimpleDraweeView) view.findViewById(R.id.sdv_ads_news_video_pop_cover);
                if (mAdsModel.ad_source.cover != null && mAdsModel.ad_source.cover.size() > 0) {
                    // Uses the second cover on screens taller than 16:9 when at least two covers
                    // exist, and the first cover otherwise.
                    if (mScale > (16F / 9F) && mAdsModel.ad_source.cover.size() > 1) {
                        mSdvCover.setImageURI(mAdsModel.ad_source.cover.get(1).pic);
                    } else {
                        mSdvCover.setImageURI(mAdsModel.ad_source.cover.get(0).pic);
                    }
                }

                TextView summaryView = view.findViewById(R.id.tv_nike_news_video_pop_summary);
                if (!TextUtils.isEmpty(mAdsModel.ad_source.summary)) {
                    summaryView.setText(mAdsModel.ad_source.summary);
                    summaryView.setVisibility(VISIBLE);
                } else {
                    summaryView.setVisibility(GONE);
                }
            }

            array.append(position, view);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but keeps it in the cache for the next instantiateItem.
            container.removeView(array.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // The pager always has two pages: the guide page and the full-video page.
            return 2;
        }
    }

    private OnClickListener closeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            release();
        }
    };

    /**
     * Becomes true only after the cache check passes, so an ad whose videos are not cached yet can
     * be offered again later, while any call after a successful show is ignored.
     */
    private boolean mHasShowed = false;

    public void updateView(AdsModel adsModel) {
        if (mHasShowed) {
            return;
        }

        // Fills both URL fields from the new ad before the cache check; a failed check leaves them
        // set to that ad's values.
        initVideoUrl(adsModel);

        if (TextUtils.isEmpty(mFullVideoUrl) || TextUtils.isEmpty(mGuideVideoUrl) || !AdsVideoCache.isCached(getContext(), mFullVideoUrl) || !AdsVideoCache.isCached(getContext(), mGuideVideoUrl)) {
            return;
        }

        mHasShowed = true;
        // The show is reported after 1 s; the runnable reads mAdsModel when it runs, after the
        // assignment below.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DQDAds.reportShow(mAdsModel);
            }
        }, 1000);

        mAdsModel = adsModel;
        // Both URLs are replaced with local cached paths, so the players read from disk.
        mFullVideoUrl = AdsVideoCache.getCachedPath(getContext(), mFullVideoUrl);
        mGuideVideoUrl = AdsVideoCache.getCachedPath(getContext(), mGuideVideoUrl);

        setAdapter(new Adapter());
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    DQDAds.reportFeedback(new AdsFeedbackModel("1.12.1", null, 100017));
                    // Entering page 1 cancels the guide's auto-release and stops all players
                    // before the full video is set up.
                    mHandler.removeCallbacks(mReleaseRunnable);
                    JZVideoPlayer.releaseAllVideos();
                    // The listener is attached before setupView so the prepared callback reaches
                    // it.
                    mAsvvFullScreen.setOnAdsPlayerListener(new OnAdsPlayerListener() {
                        @Override
                        public void onStatePrepared() {
                            mSdvCover.setVisibility(GONE);
                            if (Lang.toInt(mAdsModel.ad_source.play_sound) == 1) {
                                mAsvvFullScreen.setIsMute(false);
                            } else {
                                mAsvvFullScreen.setIsMute(true);
                            }

                            // Auto-release for the full video uses video_time converted with
                            // Lang.toLong.
                            mHandler.postDelayed(mReleaseRunnable, Lang.toLong(mAdsModel.ad_source.video_time));
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onVideoSplashClick(View view) {
                            // A click with a link always reports the click, but the pop-up is
                            // released only when an intent could be built and started.
                            if (!TextUtils.isEmpty(mAdsModel.ad_source.android_link)) {
                                Intent intent = DQDAds.getSchemeIntent(getContext(), mAdsModel.ad_source.android_link);
                                DQDAds.reportClick(mAdsModel);
                                if (intent != null) {
                                    getContext().startActivity(intent);
                                    release();
                                }
                            }
                        }
                    });
                    mAsvvFullScreen.setupView(mFullVideoUrl);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a swipe settles on page 1, scrolling is disabled, so the user cannot return
                // to the guide page.
                if (state == ViewPager.SCROLL_STATE_IDLE && getCurrentItem() == 1) {
                    setScanScroll(false);
                }
            }
        });
        setVisibility(VISIBLE);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        // The scroll lock works by ignoring scrollTo while isCanScroll is false.
        if (isCanScroll) {
            super.scrollTo(x, y);
        }
    }

    /**
     * Shows frame index, then schedules the next frame after duration divided by the frame count;
     * for example, "3000" with 5 images gives 600 ms per frame. After the last frame it wraps to 0
     * when looping and stops there otherwise, and a single image is shown once.
     */
    private void startImageGif(final ImageView imageView, final List<AdsModel.AdSourceModel.ImageModel> images, final int index, String duration, final boolean loop) {
        if (Lang.isEmpty(images) || index < 0) {
            return;
        }

        final int interval = (int) (Lang.toDouble(duration) / images.size());
        int width = Lang.dpToPx(200F);
        int height = Lang.dpToPx(300F);

        BitmapHandler.load(images.get(index).pic, width, height, new OnImageHandleCallback() {
            @Override
            public void onFinish(boolean success, Bitmap bitmap, Exception e) {
                // A frame that arrives after release is dropped and ends the chain.
                if (getAdapter() == null) {
                    return;
                }
                if (success) {
                    imageView.setImageBitmap(bitmap);
                }

                if (images.size() <= 1) {
                    return;
                }

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int next = index == images.size() - 1 ? 0 : index + 1;
                        if (next == 0 && !loop) {
                            return;
                        }

                        startImageGif(imageView, images, next, duration, loop);
                    }
                }, interval);
            }
        });
    }

    private void initVideoUrl(AdsModel mAdsModel) {
        // At least three videos are required: index 0 is the guide, index 1 is the full video, and
        // index 2 is the full video for screens taller than 16:9. Otherwise both fields are left
        // empty.
        mGuideVideoUrl = null;
        mFullVideoUrl = null;
        if (mAdsModel.ad_source == null || mAdsModel.ad_source.video == null || mAdsModel.ad_source.video.size() < 3) {
            return;
        }

        mGuideVideoUrl = mAdsModel.ad_source.video.get(0).video_url;
        if (mScale > (16F / 9F)) {
            mFullVideoUrl = mAdsModel.ad_source.video.get(2).video_url;
        } else {
            mFullVideoUrl = mAdsModel.ad_source.video.get(1).video_url;
        }
    }

    /**
     * A single shared instance, so removeCallbacks on page change can cancel the guide timer
     * posted earlier.
     */
    private Runnable mReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            release();
        }
    };
}
