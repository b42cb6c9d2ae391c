/*
 * Plays an ad overlay in which images rain down the layout. startRain checks the ad type, initPic
 * splits the ad's images into one cover and the rain images, and addCover scales the cover in.
 * When that animation ends, after an optional extra delay, dealRaining starts a background thread
 * whose ticks reach mHandler on the layout's thread. Each tick adds one image that falls along a
 * random Bezier curve for three seconds and is then queued for reuse. The isStop flag, shared by
 * the thread and the handler, ends the spawning after show_time, on stopRain or on detach. Tapping
 * a falling image opens the ad link and reports the click.
 */
package com.ralvador.news.view.redpackage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.base.AdsItemDttachListener;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.StringUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;

import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 下雨动画
 *
 *
 * 启动：
 * new RedPacketsLayout(context)
 *              .startRain(adsModel) or
 *              .startRain(adsModel, int)  //默认 0 表示聊天页面，而1则表示资讯列表页面
 * 停止：
 * stopRain()
 *
 * onDetachedFromWindow 会停止下雨，但不会移除引导图计时器
 *
 */
public class RedPacketsLayout extends AdsRelativeLayout implements AdsItemDttachListener {

    /**
     * Values passed as the state argument of OnRedPacketListener.animationState: completed when
     * the show time runs out, click when cancel runs.
     */
    public static final int STATE_COMPLETED = 1; //下雨动画结束
    public static final int STATE_CLICK = 2; //点击事件监听

    /**
     * Cover placement mode for startRain: chat centres the cover horizontally below a top margin,
     * while feed centres it in the layout.
     */
    public static final int TYPE_CHAT = 0; //聊天
    public static final int TYPE_FEED = 1; //资讯

    private static final String TAG = "RedPacketsLayout";
    private Random mRandom = new Random();
    /**
     * Rain image sizes, indexed in step with mDrawables.
     */
    private RelativeLayout.LayoutParams[] mParams;
    /**
     * Packet views whose fall has ended; addPacket takes views from here before it creates new
     * ones.
     */
    private LinkedBlockingQueue<View> mCacheQueue = new LinkedBlockingQueue<>();

    /**
     * Used by genBezierAnimator: the start x is picked below mWidth - dWidth and the start y is
     * -dHeight.
     */
    private int dHeight;
    private int dWidth;

    private int mWidth;
    private int mHeight;
    private Thread mRainThread;
    /**
     * Shared between the rain thread and the handler: the thread loops while it is false, and the
     * handler drops ticks once it is true.
     */
    private boolean isStop;
    private String[] mDrawables;
    private int packetIndex;
    private int lastPacketIndex;

    // 保存广告实体类
    private AdsModel mAdsModel;

    private OnRedPacketListener mOnRedPacketListener;
    // 引导图
    private AdsModel.AdSourceModel.ImageModel mCover;
    private Animation mAnimation;
    private DraweeController draweeController;

    /**
     * The no-argument Handler binds to the creating thread's looper. It turns each tick from the
     * rain thread (what 1) into one new packet.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1 && !isStop) {
                addPacket();
            }
        }
    };
    /**
     * Lets the cover's end handling run only once. startRain resets it, and cancel sets it to
     * block that handling.
     */
    private boolean isAnimationEnd = false; // 引导图动画是否已结束
    /**
     * Fires after the cover's extra display time; it clears the cover and starts the rain.
     */
    private Runnable mCoverRunnable = new Runnable() {
        @Override
        public void run() {
            Logger2.log(TAG, "引导图播放完成");
            removeAllViews();
            mAnimation.cancel();
            dealRaining();
            isAnimationEnd = true;
        }
    };

    // 类型(聊天页面or资讯列表)
    private int mCoverType;

    public RedPacketsLayout(Context context) {
        super(context);
    }

    public RedPacketsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPacketsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化 图片（引导图，下雨图片）
     */
    private void initPic() {
        // 图片数组，第一个是引导图，其余是下雨图片
        List<AdsModel.AdSourceModel.ImageModel> image = mAdsModel.ad_source.image;
        // At least two images are needed, the cover plus one rain image. Otherwise mDrawables is
        // null and startRain returns before showing anything.
        if (image == null || image.size() < 2) {
            mDrawables = null;
            return;
        }
        // 图片数组
        mDrawables = new String[image.size() - 1];
        mParams = new RelativeLayout.LayoutParams[image.size() - 1];
        for (int i = 0, len = image.size(); i < len; i++) {
            if (i == 0) {
                // 引导图
                mCover = image.get(i);
            } else {
                mDrawables[i - 1] = image.get(i).pic;
                // Sizes are halved with integer division before the dp conversion, so an image
                // with w 201 and h 240 gives 100 x 120 dp.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Lang.dip2px(image.get(i).w / 2), Lang.dip2px(image.get(i).h / 2));
                // -1 is RelativeLayout.TRUE, so each packet is anchored to the top and then moved
                // by setX/setY during its fall.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                mParams[i - 1] = layoutParams;
            }
        }
    }

    /**
     * Caches the measured size, which is used to pick the random start, end and control points of
     * each fall.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    /**
     * With no cover image the rain starts at once. Otherwise the cover is added and scaled in by
     * ads_chat_scale, and onAnimationEnd decides what happens next.
     */
    private void addCover() {
        if (mCover == null || TextUtils.isEmpty(mCover.pic)) {
            Logger2.log(TAG, "没有引导图啊，别想了");
            dealRaining();
            return;
        }
        Logger2.log(TAG, "有引导图啊，哈哈");
        SimpleDraweeView imageView = new SimpleDraweeView(getContext());
        imageView.setOnClickListener(null);
        LayoutParams params = new LayoutParams(Lang.dip2px(mCover.w / 2),
                Lang.dip2px(mCover.h / 2));

        // Screens taller than 16:9 (ratio above about 1.78) get a 100 dp top margin, others 80 dp.
        if (Lang.getScreenRatio() > 16 / 9.f) {
            params.topMargin = Lang.dip2px(100);
        } else {
            params.topMargin = Lang.dip2px(80);
        }
        // 资讯布局，图片居中；聊天页面，图片顶部居中
        params.addRule(mCoverType == TYPE_CHAT ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.CENTER_IN_PARENT, -1);
        imageView.setLayoutParams(params);
        // Animated images do not autoplay here. The controller is kept so onAnimationEnd can start
        // the animation once the scale-in has finished.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(AppUtils.parseUri(mCover.pic))
                .setAutoPlayAnimations(false)
                .build();
        imageView.setController(controller);
        draweeController = controller;
        addView(imageView);
        Logger2.log(TAG, "引导图添加成功");

        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ads_chat_scale);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Logger2.log(TAG, "引导图开始播放");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isAnimationEnd) {
                    // animation_duration is used as a postDelayed delay in milliseconds. A value
                    // that parses to 0 or less starts the rain right away. For "1500", the image
                    // animation starts and the rain follows 1.5 s later.
                    int time = StringUtils.toIntOrZero(mAdsModel.ad_source.animation_duration) > 0 ? StringUtils.toIntOrZero(mAdsModel.ad_source.animation_duration) : 0;
                    Logger2.log(TAG, "引导图播放时长是 " + time);
                    if (time <= 0) {
                        Logger2.log(TAG, "引导图播放完成111");
                        removeAllViews();
                        mAnimation.cancel();
                        dealRaining();
                        isAnimationEnd = true;
                    } else {
                        if (draweeController != null && draweeController.getAnimatable() != null) {
                            draweeController.getAnimatable().start();
                        }
                        // Removing the pending runnable first keeps only one cover timer queued.
                        removeCallbacks(mCoverRunnable);
                        postDelayed(mCoverRunnable, time);
                    }
                    isAnimationEnd = true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        startAnimation(mAnimation);
    }

    /**
     * 引导图播放完成，开始下雨
     */
    public void dealRaining() {
        // isStop must be cleared before raining, or the new thread would exit at once.
        isStop = false;
        raining();
        // show_time is a delay in milliseconds, and 0 falls back to 3000. After that delay,
        // mCallBackRunnable ends the spawning.
        int showTime = mAdsModel.ad_source.show_time == 0 ? 3 * 1000 : mAdsModel.ad_source.show_time;
        postDelayed(mCallBackRunnable, showTime);
    }

    /**
     * 下雨回调
     */
    private Runnable mCallBackRunnable = new Runnable() {
        @Override
        public void run() {
            // stopRain(false) stops new packets but keeps the layout visible, so packets already
            // falling finish their paths. The listener is then told to close after 5000 ms.
            stopRain(false);
            if (mOnRedPacketListener != null) {
                Logger2.log(TAG, "主动回调001");
                removeCallbacks(mCallBackRunnable);
                mOnRedPacketListener.animationState(STATE_COMPLETED, 5000);
            }
        }
    };



    private void addPacket() {
        SimpleDraweeView imageView;
        // Only newly created views get a click listener; reused views keep the one set when they
        // were created. Each use picks a random rain image together with its matching size.
        if (mCacheQueue.isEmpty()) {
            Logger2.log(TAG, "创建 图片view");
            imageView = new SimpleDraweeView(getContext());
            int currentPacketIndex = mRandom.nextInt(mDrawables.length);
            imageView.setLayoutParams(mParams[currentPacketIndex]);
            imageView.setImageURI(mDrawables[currentPacketIndex]);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 广告点击
                    adsClick();
                }
            });
        } else {
            Logger2.log(TAG, "复用 图片view");
            imageView = (SimpleDraweeView) mCacheQueue.poll();
            int currentPacketIndex = mRandom.nextInt(mDrawables.length);
            imageView.setLayoutParams(mParams[currentPacketIndex]);
            imageView.setImageURI(mDrawables[currentPacketIndex]);
        }

        addView(imageView);
        // The animator moves the view and, when it ends, removes the view and queues it for reuse.
        ValueAnimator valueAnimator = genBezierAnimator(imageView);
        valueAnimator.start();
    }

    /**
     * 通知点击状态，并取消下雨回调和引导图计时
     */
    public void cancel() {

        // Does nothing without a listener. Otherwise it reports the click, drops the show-time and
        // cover timers and marks the cover as ended.
        if (mOnRedPacketListener != null) {
            Logger2.log(TAG, "执行了cancel方法");
            mOnRedPacketListener.animationState(STATE_CLICK, 0);
            removeCallbacks(mCallBackRunnable);
            removeCallbacks(mCoverRunnable);
            if (mAnimation != null) {
                mAnimation.cancel();
            }
            isAnimationEnd = true;
        }


    }

    public void startRain(AdsModel adsModel) {
        startRain(adsModel, TYPE_CHAT);
    }

    /**
     * Only an ad whose ad_type is "clarity_popup" is shown. A null model or another type only
     * stores the model and type.
     */
    public void startRain(AdsModel adsModel, int type) {
        mAdsModel = adsModel;
        mCoverType = type;
        if (mAdsModel != null && "clarity_popup".equals(mAdsModel.ad_type)) {
            setVisibility(View.VISIBLE);
            Logger2.log(TAG, "下雨开始准备(startRain(AdsModel adsModel))");
            isAnimationEnd = false;
            initPic();
            if (mDrawables == null) {
                return;
            }
            addCover();
        }
    }


    /**
     * Starts a thread that sleeps 1000 / fps ms and then posts tick 1, until isStop is set. An fps
     * of "5" gives 200 ms; an empty fps, or one that parses to 0, gives 250 ms. This method also
     * registers the layout for the one-minute impression callback.
     */
    public void raining() {
        setUpCountDown();
        addAdsItemDttachListener(this);
        Logger2.log(TAG, "服务器给的次数是 " + mAdsModel.ad_source.fps);
        mRainThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isStop) {
                    try {

                        int sleepTime = 250;
                        if (!TextUtils.isEmpty(mAdsModel.ad_source.fps)) {
                            int count = StringUtils.toIntOrZero(mAdsModel.ad_source.fps);
                            if (count == 0) {
                                count = 4;
                            }
                            sleepTime = 1000 / count;
                        }
                        // If the sleep is interrupted or fails, the exception is printed and the
                        // tick is still sent.
                        Thread.sleep(sleepTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
        mRainThread.start();
    }

    public void stopRain() {
        stopRain(true);
    }

    /**
     * 停止下雨
     */
    public void stopRain(boolean isCancelCallback) {
        // With isCancelCallback false only the spawning stops; with true the layout is also hidden
        // and emptied. Runnables posted on the view with postDelayed are left in place.
        Logger2.log(TAG, "下雨结束");
        // 关闭下雨
        isStop = true;
        if (mHandler != null) {
            // Drops tick messages already queued, so no packet is added after the stop.
            mHandler.removeCallbacksAndMessages(null); // 清空queue
        }
        if (isCancelCallback) {
            setVisibility(View.GONE);
            removeAllViews();
        }
    }


    /**
     * 属性动画
     */
    private ValueAnimator genBezierAnimator(View target) {

        // 随机生成图片下落贝塞尔曲线
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(getPoint(1), getPoint(2)),
                new PointF(mRandom.nextInt(mWidth - dWidth), -dHeight),
                new PointF(mRandom.nextInt(mWidth - dWidth), mHeight));
        // The path runs from a random x just above the top (-dHeight) to a random x on the bottom
        // edge (mHeight), through two random control points. It lasts 3000 ms at constant speed.
        valueAnimator.addUpdateListener(new BezierListener(target));
        valueAnimator.addListener(new AnimatorEndListener(target));
        valueAnimator.setTarget(target);
        valueAnimator.setDuration(3000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        return valueAnimator;
    }

    /**
     * 获得 中间两个 控制点
     */
    private PointF getPoint(int scale) {
        // x stays below mWidth - 100, and y stays below (mHeight - 100) * scale / 2. For mHeight
        // 1000, scale 1 gives y under 450 and scale 2 gives y under 900.
        PointF pointF = new PointF();
        pointF.x = mRandom.nextInt((mWidth - 100));
        pointF.y = mRandom.nextInt((mHeight - 100) * scale / 2);
        return pointF;
    }

    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        public BezierListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Moves the view to the evaluated Bezier point on each frame.
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
        }
    }

    private class AnimatorEndListener extends AnimatorListenerAdapter {
        private View mTarget;

        public AnimatorEndListener(View target) {
            this.mTarget = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            //动画结束后，将该View从父View中移除
            removeView(mTarget);
            //并且将该View存入缓存队列以便复用
            mCacheQueue.add(mTarget);
        }
    }

    /**
     * Callback for the listener registered in raining; it reports one ad impression.
     */
    @Override
    public void onItemAttachOverOneMinute() {
        if (mAdsModel != null) {
            DQDAds.reportShow(mAdsModel);
        }

    }

    /**
     * 广告点击
     */
    public void adsClick() {
        // The click is reported whenever an android_link is present. Only when the link resolves
        // to an intent is it opened, the rain hidden and STATE_CLICK sent through cancel.
        if (mAdsModel.ad_source != null && !TextUtils.isEmpty(mAdsModel.ad_source.android_link)) {
            Intent intent = DQDAds.getSchemeIntent(getContext(), mAdsModel.ad_source.android_link);
            DQDAds.reportClick(mAdsModel);
            if (intent != null) {
                getContext().startActivity(intent);
                stopRain();
                cancel();
            }
        }
    }

    /**
     * The listener receives the completion and click states. Without it neither state is reported
     * and cancel does nothing.
     */
    public void setOnRedPacketClickListener(OnRedPacketListener onRedPacketListener) {
        mOnRedPacketListener = onRedPacketListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here ends the rain thread and hides the layout when the view leaves the window.
        super.onDetachedFromWindow();
        Logger2.log(TAG, "onDetachedFromWindow 动作 导致 销毁");

        stopRain();
    }

    public interface OnRedPacketListener {
        /**
         * @param state 1.结束 2.点击
         * @param delay 关闭页面的延迟
         */
        void animationState(int state, long delay);
    }


}
