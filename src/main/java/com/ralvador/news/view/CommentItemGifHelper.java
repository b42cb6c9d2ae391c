/*
 * Builds up to three image tiles for a comment inside a given LinearLayout and drives GIF playback
 * in them. attachImages sizes each tile from the shorter screen side and marks a tall single image
 * as a long picture. It loads plain images, long pictures and GIFs through Fresco with autoplay
 * off. On Wi-Fi, GIF tiles are appended to two parallel lists that play walks one at a time. It
 * runs each animation once, then advances with wrap-around through a delayed callback on a
 * main-looper Handler. pauseAnimation halts that chain at the current tile, and reset empties the
 * lists.
 */
package com.ralvador.news.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.NetworkUtils;
import com.alvoro.core.Logger2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.animator.AnimatedDrawable2ValueAnimatorHelper;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName CommentItemGifHelper
 * @Description 显示评论Item中的Gif
 */

public class CommentItemGifHelper {
    private static final String TAG = "CommentItemGifHelper";
    
    /**
     * Parallel lists filled by dealGifWithWifi, where entry n of each belongs to the same tile;
     * play reads both at mCurrentPosition. They grow with every attachImages call until reset.
     */
    private ArrayList<SimpleDraweeView> mGifDraweeViews = new ArrayList<>();
    private ArrayList<CommentGifLoadingView> gifLoadingViews = new ArrayList<>();
    /**
     * Index of the GIF being played or awaited; it wraps to 0 after the last entry and survives
     * pauseAnimation, so play resumes there.
     */
    private int mCurrentPosition;
    
    /**
     * Prevents a second animation from starting while one runs; cleared by the delayed advance and
     * by pauseAnimation.
     */
    private boolean mIsAnimationPlaying = false;
    /**
     * Kept only so pauseAnimation can cancel the running single-pass animator.
     */
    private ValueAnimator mValueAnimator;
    private Handler mHandler;
    /**
     * Delayed advances are posted to the main looper, so they run on the UI thread.
     */
    public CommentItemGifHelper() {
        mHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Attachments past the third are not displayed, but dealGifWithMobileNet receives the uncapped
     * total.
     */
    public void attachImages(Context context, LinearLayout wrapLayout,
                                    List<AttachmentEntity> attachments) {

        int size = attachments.size();
        if (size > 3) {
            size = 3;
        }


        // Thumbnail and full URLs for every shown slot are handed whole to each tile's click
        // listener. A null attachment gets empty strings so later indexes stay aligned with their
        // tiles.
        String[] imgs = new String[size];
        String[] originImgs = new String[size];
        for (int i = 0; i < size; i++) {
            if (attachments.get(i) != null) {
                imgs[i] = attachments.get(i).getThumb();
                originImgs[i] = attachments.get(i).getUrl();
            } else {
                imgs[i] = "";
                originImgs[i] = "";
            }
        }
        boolean isLongPic = false;
        // 94 dp is taken off the shorter screen side, and the remainder is shared by the tiles.
        int screenWidth = getScreenWidth(context);
        int width = screenWidth - DensityUtils.dpToPx(context, 94);
        int totleCounet = attachments.size();
        for (int i = 0; i < totleCounet && i < 3; i++) {
            // The divisor is the shown count. Example at 3 px per dp on a 1080 px screen: width
            // = 1080 - 282 = 798, and with one attachment view_width = 798 - 6 = 792.
            int view_width = (width - size * DensityUtils.dpToPx(context, 2)) / size;
            float view_height = view_width;
            AttachmentEntity entity = attachments.get(i);
            if (entity != null) {
                // Only a lone attachment with a positive width follows its aspect ratio; otherwise
                // tiles stay square. Example: a 792 px wide tile for a 400 x 1000 source gives
                // 1980 px. That exceeds 1.8 x 792 = 1425.6, and the source height is above 600, so
                // it is a long picture. The tile is then capped at round(792 x 1.35) = 1069 px.
                if (attachments.size() == 1 && entity.getWidth() > 0) {
                    view_height = view_width * entity.getHeight() / entity.getWidth();
                    if (entity.getHeight() > 600 && view_height > view_width * 1.8) {
                        isLongPic = true;
                    } else {
                        isLongPic = false;
                    }
                    if (view_height > view_width * 1.35) {
                        view_height = Math.round(view_width * 1.35);
                    }
                }

                // Inflated without a parent, so the root's layout attributes from the XML are not
                // applied; the size is set on img1_layout below.
                View itemView = LayoutInflater.from(context).inflate(R.layout.comslist_gif, null);
                SimpleDraweeView imageView = itemView.findViewById(R.id.img1);
                CommentGifLoadingView playImageview = itemView.findViewById(R.id.img_play);
                ImageView longImgIv = itemView.findViewById(R.id.long_pic);
                // A long picture takes the resized-thumbnail path even when it is a GIF, so it
                // never enters the play queue.
                if (isLongPic) {
                    dealLongPic(view_width, (int) view_height, entity, imageView);
                } else {
                    if (isGif(entity)) {//长图不显示gif
                        playImageview.setVisibility(View.VISIBLE);
                        Context activity = context;
                        // On Wi-Fi the tile joins the play queue; otherwise loading depends on the
                        // total attachment count.
                        if (NetworkUtils.isWifiConnected(activity)) {
                            dealGifWithWifi(entity, playImageview, imageView);
                        } else {
                            dealGifWithMobileNet(totleCounet, entity, imageView, playImageview);
                        }
                    } else {
                        playImageview.setVisibility(View.GONE);
                        // Compares the tile height squared with half the source pixel count.
                        // Example: height 264 gives 69,696 against 400,000 for a 1000 x 800
                        // source, so the thumbnail is decoded at tile size. A zero source size
                        // takes the plain URI path.
                        boolean isSmallImage = view_height * view_height < entity.getWidth() * entity.getHeight() / 2;
                        if (isSmallImage) {
                            imageView.setController(Fresco.newDraweeControllerBuilder()
                                    .setOldController(imageView.getController())
                                    .setImageRequest(
                                            ImageRequestBuilder.newBuilderWithSource(AppUtils.toUri(entity.getThumb()))
                                                    .setAutoRotateEnabled(false)
                                                    .setResizeOptions(new ResizeOptions(view_width, (int) view_height))
                                                    .build())
                                    .setAutoPlayAnimations(false)
                                    .build());
                        } else {
                            imageView.setImageURI(AppUtils.toUri("" + entity.getThumb()));
                        }
                    }
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(view_width, (int) view_height);
                FrameLayout imgLayout = itemView.findViewById(R.id.img1_layout);
                imgLayout.setLayoutParams(lp);
                if (isLongPic) {
                    longImgIv.setVisibility(View.VISIBLE);
                } else {
                    longImgIv.setVisibility(View.GONE);
                }

                wrapLayout.addView(itemView);
                // Index i equals the tile's slot in both arrays, so the viewer opens on this
                // image.
                itemView.setOnClickListener(new ImageClickListener(context, originImgs, imgs, i));

            }
        }
    }

    /**
     * Loads the thumbnail decoded at the tile size with autoplay off; setOldController lets Fresco
     * reuse the view's previous controller.
     */
    private void dealLongPic(int view_width, int view_height, AttachmentEntity entity, SimpleDraweeView imageView) {
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setImageRequest(
                        ImageRequestBuilder.newBuilderWithSource(AppUtils.toUri(entity.getThumb()))
                                .setAutoRotateEnabled(false)
                                .setResizeOptions(new ResizeOptions(view_width, view_height))
                                .build())
                .setAutoPlayAnimations(false)
                .build());
    }


    /**
     * A GIF is recognised by the mime type image/gif or, failing that, by DensityUtils.isGifUrl on
     * the full URL; null yields false.
     */
    private boolean isGif(AttachmentEntity attachmentEntity) {
        if ((attachmentEntity != null) && ((!TextUtils.isEmpty(attachmentEntity.getMime()) && attachmentEntity.getMime().equals("image/gif")) || DensityUtils.isGifUrl(attachmentEntity.getUrl()))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only a single attachment loads the full GIF on mobile data; with several, only the static
     * thumbnail is loaded and the play overlay stays visible.
     */
    public void dealGifWithMobileNet(int totleCounet, AttachmentEntity entity, SimpleDraweeView imageView, CommentGifLoadingView playImageView) {
        if (totleCounet == 1) {
            loadGif(imageView, entity.getUrl(), playImageView);
        } else {
            imageView.setImageURI("" + entity.getThumb());
            playImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the full GIF without autoplay. When the final image arrives as an animation, the
     * overlay is shown, and a tap on it starts the animation and hides it. A still result hides
     * the overlay.
     */
    private void loadGif(final SimpleDraweeView imgView, String url, final CommentGifLoadingView playImageView) {
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                if (anim != null) {
                    playImageView.setVisibility(View.VISIBLE);
                    playImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            VdsAgent.onClick(this,view);
                            if (imgView.getController() != null && imgView.getController().getAnimatable() != null) {
                                imgView.getController().getAnimatable().start();
                            }
                            playImageView.setVisibility(View.GONE);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    playImageView.setVisibility(View.GONE);
                }
            }
        };
        imgView.setController(Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(AppUtils.toUri(url)).build())
                .setAutoPlayAnimations(false)
                .build());
    }

    /**
     * Appends the tile to the play queue and tags its overlay FALSE, meaning not ready. The
     * listener switches the tag to TRUE once the final image is set, and play treats that as
     * ready. The thumbnail serves as the low-resolution image while the full GIF loads.
     */
    public void dealGifWithWifi(AttachmentEntity entity, final CommentGifLoadingView playImageView, final SimpleDraweeView gifView) {
        Logger2.log(TAG, "dealGifWithWifi Start:" + entity.getUrl());
        mGifDraweeViews.add(gifView);
        gifLoadingViews.add(playImageView);
        playImageView.setVisibility(View.VISIBLE);
        playImageView.showPlay();
        playImageView.setTag(Boolean.FALSE);
        final ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                playImageView.setTag(Boolean.TRUE);
            }
        };
        gifView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(AppUtils.toUri(entity.getUrl())).build())
                .setLowResImageRequest(ImageRequestBuilder.newBuilderWithSource(AppUtils.toUri(entity.getThumb())).build())
                .setControllerListener(controllerListener)
                .setAutoPlayAnimations(false).build());
    }

    /**
     * One instance per tile, carrying the shared URL arrays and that tile's index for the picture
     * viewer.
     */
    @NBSInstrumented
    private class ImageClickListener implements View.OnClickListener {

        private String[] url;
        private String[] thumb;
        private int num;
        private Context context;

        ImageClickListener(Context context, String[] url, String[] thumb, int num) {
            this.url = url;
            this.thumb = thumb;
            this.num = num;
            this.context = context;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            VdsAgent.onClick(this,view);
            ShowPicActivity.showPictures(context, url, thumb, num);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Plays the GIF at mCurrentPosition once and schedules the next one. Nothing happens when the
     * index is past the queue, for example when no Wi-Fi GIF was attached. A queue with one entry
     * replays the same GIF each round.
     */
    public void play() {
        if (mCurrentPosition < mGifDraweeViews.size()) {
            final SimpleDraweeView draweeView = mGifDraweeViews.get(mCurrentPosition);
            final CommentGifLoadingView playImageView = gifLoadingViews.get(mCurrentPosition);
            final AbstractDraweeController draweeController = (AbstractDraweeController) draweeView.getController();
            // The tag is compared by identity, which works because dealGifWithWifi stores the
            // Boolean.TRUE constant itself.
            if (playImageView.getTag() != null && playImageView.getTag() == Boolean.TRUE && draweeController.getAnimatable() != null) {
                if (!mIsAnimationPlaying) {
                    mIsAnimationPlaying = true;
                    playImageView.setVisibility(View.GONE);
                    // The animator drives the AnimatedDrawable2 frames. Repeat count 0 gives a
                    // single pass, and its duration sets when the advance fires.
                    ValueAnimator valueAnimator = AnimatedDrawable2ValueAnimatorHelper.createValueAnimator((AnimatedDrawable2) draweeController.getAnimatable());
                    valueAnimator.setRepeatCount(0);
                    valueAnimator.start();
                    mValueAnimator = valueAnimator;
                    long duration = valueAnimator.getDuration();
                    Logger2.log(TAG, "duration:" + duration);
                    // After the pass, the play icon is restored and the index steps with
                    // wrap-around (2 of 3 becomes 3, then 0). play runs again, so the cycle
                    // continues until pauseAnimation or reset removes the callback.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIsAnimationPlaying = false;
                            playImageView.setVisibility(View.VISIBLE);
                            playImageView.showPlay();
                            mCurrentPosition++;
                            if (mCurrentPosition >= mGifDraweeViews.size()) {
                                mCurrentPosition = 0;
                            }
                            play();
                        }
                    }, duration);
                }//否则,动画执行未结束,不让执行显示下一个gif
            } else {
                // Not ready yet: the spinner is shown, and a one-shot listener runs the same
                // sequence when the final image arrives.
                mIsAnimationPlaying = false;
                playImageView.setVisibility(View.VISIBLE);
                playImageView.showLoading();
                draweeController.addControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        draweeController.removeControllerListener(this);//避免重复加载已经播放过的动画
                        // If another animation is running or the result is not animated, the
                        // spinner stays and the chain stops at this tile, because no advance is
                        // posted.
                        if (!mIsAnimationPlaying && animatable != null) {
                            mIsAnimationPlaying = true;
                            playImageView.setVisibility(View.GONE);
                            ValueAnimator valueAnimator = AnimatedDrawable2ValueAnimatorHelper.createValueAnimator((AnimatedDrawable2) animatable);
                            valueAnimator.setRepeatCount(0);
                            valueAnimator.start();
                            mValueAnimator = valueAnimator;
                            long duration = valueAnimator.getDuration();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mIsAnimationPlaying = false;
                                    playImageView.setVisibility(View.VISIBLE);
                                    playImageView.showPlay();
                                    mCurrentPosition++;
                                    if (mCurrentPosition >= mGifDraweeViews.size()) {
                                        mCurrentPosition = 0;
                                    }
                                    play();
                                }
                            }, duration);
                        }//否则,动画执行未结束,不让执行显示下一个gif
                    }
                });
            }
        }
    }
    
    /**
     * Empties the queue, returns to the first index and drops pending advances, so a new
     * attachImages pass starts a fresh queue.
     */
    public void reset() {
        mGifDraweeViews.clear();
        gifLoadingViews.clear();
        mCurrentPosition = 0;
        mHandler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Stops the current GIF, cancels its animator and removes pending advances. mCurrentPosition
     * is kept, so the next play starts at the same tile. Nothing happens when the index is out of
     * range or the view has no controller.
     */
    public void pauseAnimation() {
        if (mCurrentPosition < mGifDraweeViews.size()) {
            SimpleDraweeView draweeView = mGifDraweeViews.get(mCurrentPosition);
            if (draweeView != null && draweeView.getController() != null) {
                Animatable animatable = ((AbstractDraweeController) draweeView.getController()).getAnimatable();
                if (animatable != null) {
                    animatable.stop();
                }
                if (mValueAnimator != null) {
                    mValueAnimator.cancel();
                    mValueAnimator = null;
                }
                mIsAnimationPlaying = false;
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Returns the shorter side so tiles get the same size in both orientations. Example: 1920 x
     * 1080 in landscape gives 1080.
     */
    private int getScreenWidth(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels; //屏幕的宽
        int height = context.getResources().getDisplayMetrics().heightPixels; //屏幕的高
        return (width <= height) ? width : height;
    }
}
