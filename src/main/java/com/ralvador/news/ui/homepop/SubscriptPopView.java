/*
 * Shows a timed image ad popup that enters with a configurable animation, can play a GIF once
 * before switching to a static image, and leaves with the matching exit animation. setData must
 * run before showPop, which loads the entry and exit animations named by play_way and makes the
 * view visible, and the overridden setVisibility then starts the entry animation. When the entry
 * animation ends, a one-second Timer starts; its ticks are posted to the UI thread through the
 * stored Activity, count mShowTime down, and call release when it reaches zero. release cancels
 * the timer and plays the exit animation, whose end hides the view.
 */
package com.ralvador.news.ui.homepop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.base.AdsItemDttachListener;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.library.util.timer.ITimerListener;
import com.ralvador.library.util.timer.TickTask;
import com.ralvador.module.news.R;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ApiConfig;
import com.alvoro.core.Logger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class SubscriptPopView extends AdsRelativeLayout implements View.OnClickListener
        , AdsItemDttachListener, ITimerListener {

    /**
     * Index selectors for getUrl: TYPE_GIF reads image entry 0 and TYPE_PIC reads image entry 1.
     */
    private static final int TYPE_GIF = 1;
    private static final int TYPE_PIC = 2;

    private SimpleDraweeView mCoverView;
    private SimpleDraweeView mCoverGifView;
    private ImageView mCloseView;
    private AdsModel.AdSourceModel mData;
    private AdsModel mAdsModel;
    private Animation mAnimation, mAnimationOut;
    private Handler mHandler;
    private Activity mActivity;
    /**
     * Maps a play_way name to its entry animation, and the same name plus "_out" to its exit
     * animation, so each exit key has a matching entry key.
     */
    Map<String,Integer> anims = new HashMap<>();

    public SubscriptPopView(Context context) {
        super(context);
    }

    public SubscriptPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscriptPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCoverView = findViewById(R.id.cover1);
        mCoverGifView = findViewById(R.id.cover2);
        mCloseView = findViewById(R.id.close);
        mCloseView.setOnClickListener(this);

        anims.put("bottom", R.anim.home_pop_in_from_bottom);
        anims.put("right", R.anim.home_pop_in_from_right);
        anims.put("fade", R.anim.video_pop_alpha);
        anims.put("bottom_out", R.anim.home_pop_out_to_bottom);
        anims.put("right_out", R.anim.home_pop_out_to_right);
        anims.put("fade_out", R.anim.video_pop_alpha_out);
        // Bound to the main looper so the delayed GIF-to-static switch in dealGif changes views on
        // the UI thread.
        mHandler = new Handler(Looper.getMainLooper());

        // A tap anywhere on the popup body opens the ad; the close button has its own listener and
        // goes through onClick instead.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adsClick();
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        // Every change to VISIBLE replays the entry animation, and mAnimation is only loaded in
        // showPop, so showPop loads it before it calls setVisibility(VISIBLE).
        if(visibility == View.VISIBLE){
            startAnimation(mAnimation);
        }
        super.setVisibility(visibility);
    }

    /**
     * Must be called before showPop; a null adsModel leaves mData null, so a later showPop only
     * hides the view.
     */
    public void setData(AdsModel adsModel, Activity activity) {
        mAdsModel = adsModel;
        mActivity = activity;
        mData = adsModel != null ? adsModel.ad_source : null;
    }

    public boolean isPopShow() {
        return getVisibility() == VISIBLE;
    }

    public void showPop() {
        Logger.debug("TAG","Wlong-------> showPop start");
        // The popup opens only when it is hidden, data is set and a static image URL exists at
        // index 1; any other case takes the else branch and hides the view.
        if (!isPopShow() && mData != null
                && !TextUtils.isEmpty(getUrl(TYPE_PIC))) {
            setUpCountDown();
            // Registers this view so onItemAttachOverOneMinute can report the impression.
            addAdsItemDttachListener(this);
            // An empty or unknown play_way falls back to fade, and that value is written back into
            // mData.
            if (TextUtils.isEmpty(mData.play_way) || !anims.containsKey(mData.play_way + "_out")) {
                mData.play_way = "fade";
            }
            // Because every "_out" key in anims has a matching plain key, passing the check above
            // means both lookups find a resource.
            mAnimation = AnimationUtils.loadAnimation(getContext(), anims.get(mData.play_way));
            mAnimationOut = AnimationUtils.loadAnimation(getContext(), anims.get(mData.play_way+"_out"));
            Logger.debug("TAG","Wlong-------> play_way = "+mData.play_way);
            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The countdown starts only after the entry animation has finished, so the
                    // animation time does not count toward the show time.
                    initTimer();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding at the end of the exit animation is what makes isPopShow return false
                    // after a non-immediate release.
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Integer division turns the show time into whole one-second ticks, so 5500 becomes 5
            // and anything under 1000 becomes 0.
            mShowTime = mData.show_time/1000;
            showCloseBtn(mData.button_pass);
            setVisibility(VISIBLE);
            String url = getUrl(TYPE_GIF);
            Logger.debug("TAG","Wlong-------> 2 gif url = "+url);
            // With a GIF URL, the GIF view is shown first and dealGif later swaps it for the
            // static view; without one, the static image is shown right away.
            if (!TextUtils.isEmpty(url)) {
                Logger.debug("TAG","Wlong-------> 3");
                mCoverGifView.setVisibility(VISIBLE);
                mCoverView.setVisibility(GONE);
                dealGif(url);
            } else {
                mCoverGifView.setVisibility(GONE);
                mCoverView.setVisibility(VISIBLE);
            }
            Logger.debug("TAG","Wlong-------> 666 url = "+getUrl(TYPE_PIC));
            // The static image is loaded on both paths so it is ready when the GIF view is hidden.
            mCoverView.setImageURI(getUrl(TYPE_PIC));
            // Records in the shared ApiConfig map that this tab has shown its popup.
            ApiConfig.popShownTabs.put(mData.tab_id,true);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Returns null unless at least two images exist; with a single image even TYPE_PIC gives null,
     * so showPop hides the view.
     */
    private String getUrl(int type) {
        String url = null;
        if (mData != null && mData.image != null && mData.image.size() >= 2) {
            if(TYPE_GIF == type){
                url = mData.image.get(0).pic;
            }else{
                url = mData.image.get(1).pic;
            }
        }
        return url;
    }

    //处理gif类型，播放完成后切换为静态图
    public void dealGif (String url) {
        Logger.debug("TAG","Wlong-------> dddd dealGif");
        AbstractDraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(AppUtils.getUri(url)).build())
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                                handleFinalImage(id, imageInfo, animatable);
                            }

                            public void handleFinalImage(String id, @Nullable final ImageInfo imageInfo, @Nullable Animatable animatable) {
                                // animatable is null when the image is not animated; then nothing
                                // is scheduled and the GIF view stays on screen.
                                com.facebook.fresco.animation.drawable.AnimatedDrawable2 animatedImage = (com.facebook.fresco.animation.drawable.AnimatedDrawable2) animatable;
                                if(animatedImage != null) {
                                    // The delay equals the length of one pass of the animation,
                                    // taken from the value animator Fresco builds for the
                                    // drawable, so the swap happens as the first loop ends.
                                    long duration = com.facebook.fresco.animation.drawable.animator.AnimatedDrawable2ValueAnimatorHelper.createValueAnimator(animatedImage).getDuration();
                                    Logger.debug("TAG","Wlong-------> dddd dealGif complete duration = "+duration);
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Clears every pending message on this shared handler,
                                            // including this runnable, before it shows the static
                                            // image.
                                            mHandler.removeCallbacksAndMessages(null);
                                            mCoverGifView.setVisibility(GONE);
                                            mCoverView.setVisibility(VISIBLE);
                                        }
                                    },duration);
                                }
                            }
                        })
                        .setAutoPlayAnimations(true)
                        .build();
        mCoverGifView.setController(controller);
    }


    public void showCloseBtn(boolean isShow) {
        if (mCloseView != null) {
            mCloseView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void release() {
        release(false);
    }

    /**
     * A non-immediate release hides the view through the exit animation's end listener; an
     * immediate release skips the animation and hides at once.
     */
    public void release(boolean isImmediate) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mAnimationOut != null && isPopShow() && !isImmediate) {
            startAnimation(mAnimationOut);
        }
        if (mAnimation != null) {
            // Its end starts the countdown, so the listener goes before the cancel.
            mAnimation.setAnimationListener(null);
            mAnimation.cancel();
        }
        if (isImmediate) {
            setVisibility(GONE);
        }
        // Drops a GIF-to-static switch that dealGif may still have pending.
        mHandler.removeCallbacksAndMessages(null);
        Logger.debug("TAG","Wlong-------> 88888 release");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
                Logger.debug("TAG","Wlong-------> close");
                release();
        }
    }

    public void adsClick() {
        if (mData != null && !TextUtils.isEmpty(mData.android_link)) {
            Intent intent = DQDAds.getSchemeIntent(getContext(), mData.android_link);
            // The click is reported before the intent is checked, so it is reported even when no
            // intent is built; the popup is released only after an activity is launched.
            DQDAds.reportClick(mAdsModel);
            if (intent != null) {
                getContext().startActivity(intent);
                release();
            }
        }
    }

    private Timer mTimer;
    private long mShowTime;

    /**
     * TickTask gets this view as its ITimerListener and is scheduled to run at once and then every
     * 1000 ms.
     */
    private void initTimer() {
        mTimer = new Timer();
        TickTask task = new TickTask(this);
        mTimer.schedule(task, 0, 1000);
    }

    @Override
    public void onTimer() {
        // onTimer is called off the UI thread, so the check and the release are posted through the
        // Activity; without an Activity nothing counts down.
        if (mActivity != null) {
            Logger.debug("TAG","Wlong-------> onTimer = "+mShowTime);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The check runs before the decrement and the first tick comes at once, so
                    // with mShowTime 3 the ticks see 3, 2, 1, 0 and release comes on the fourth
                    // tick, about three seconds in.
                    if (mShowTime <= 0) {
                        mTimer.cancel();
                        release();
                    }
                    mShowTime--;
                }
            });
        }
    }

    @Override
    public void onItemAttachOverOneMinute() {
        Logger.debug("TAG","Wlong-------> report = "+mAdsModel);
        if (mAdsModel != null) {
            DQDAds.reportShow(mAdsModel);
        }
    }

}
