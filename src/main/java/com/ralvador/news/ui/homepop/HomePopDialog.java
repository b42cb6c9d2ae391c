/*
 * Shows one home-popup ad as a dialog. It cycles the ad's images in an ImageView, opens the ad's
 * link or posts an AdEvent on tap, and closes itself after the ad's show time. show() reports the
 * impression and, when a show time is set, starts a one-second Timer whose onTimer counts
 * mShowTime down on the UI thread. onCreate sizes the window, picks an entry animation from
 * play_way and starts the image cycle. startImage loads one frame and schedules the next on a
 * main-thread handler. onDismiss sets mDismissed and cancels both the handler posts and the timer.
 */
package com.ralvador.news.ui.homepop;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralvador.ads.sdk.AdParamProvider;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.library.util.timer.ITimerListener;
import com.ralvador.library.util.timer.TimerTaskAdapter;
import com.ralvador.module.news.R;
import com.ralvador.news.event.AdEvent;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DeviceUtils;
import com.ralvador.news.util.bitmap.ImageLoader;
import com.ralvador.news.util.bitmap.OnImageHandleCallback;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class HomePopDialog extends BaseDialog implements DialogInterface.OnDismissListener, ITimerListener {


    private Activity mActivity;
    private AdsModel mData;
    /**
     * True only for "video_popup" ads. Such ads need a video URL to show, and a tap on them posts
     * an AdEvent instead of opening a link.
     */
    private boolean isOpenVideo;
    private Handler handler;
    /**
     * Height divided by width, compared with 16:9 when choosing which video to use.
     */
    private float mScreenScale;
    private Timer mTimer;
    /**
     * Seconds left before the dialog closes itself; it is decremented once per timer tick.
     */
    private long mShowTime;
    /**
     * Set in onDismiss so that an image load finishing after close schedules no further frame.
     */
    private boolean mDismissed;



    //////播放控制
    private int mLoopCount = 1; //总播放次数：只播一次为1，否则为9999
    private int mImageCount = 0; //总图片数量
    private int mCurrentLoopCount = 0; //当前播放次数，从0开始 - 0,1,2...

    public HomePopDialog(Activity activity, AdsModel data) {
        super(activity);
        this.mActivity = activity;
        this.mData = data;
        isOpenVideo = "video_popup".equals(data.ad_type);
        handler = new Handler(Looper.getMainLooper());

        mImageCount = Lang.sizeOf(data.ad_source.image);
        // One-shot ads stop after a single pass over the images; all others cycle up to 9999
        // passes.
        mLoopCount = data.ad_source.isOneShot() ? 1 : 9999;

        mScreenScale = (float) DeviceUtils.getScreenHeight() / (float) DeviceUtils.getScreenWidth();

    }


    private void initTimer() {
        mTimer = new Timer();
        TimerTaskAdapter timerTask = new TimerTaskAdapter(this);
        // The first tick runs at once and then every 1000 ms on the Timer's own thread, which is
        // why onTimer hops to the UI thread.
        mTimer.schedule(timerTask, 0, 1000);
    }

    /**
     * Returns null when the ad has no video list.
     */
    public String getVideoUrlBySize() {
        String url = null;
        if (mData != null && mData.ad_source != null) {
            if (mData.ad_source.video != null && !mData.ad_source.video.isEmpty()) {
                List<AdsModel.AdSourceModel.ImageModel> videos = mData.ad_source.video;
                // screens taller than 16:9 use the second video when there is one
                if ((mScreenScale > 1.7777778F) && (videos.size() > 1)) {
                    url = AdParamProvider.resolveVideoUrl(getContext(), videos.get(1).video_url);
                } else {
                    url = AdParamProvider.resolveVideoUrl(getContext(), videos.get(0).video_url);
                }

            }
        }
        return url;
    }

    @Override
    public void show() {

        // A video popup without a resolved URL returns before super.show(), so nothing is
        // displayed and no impression is reported.
        if (isOpenVideo && TextUtils.isEmpty(getVideoUrlBySize())) {
            return;
        } else {
            DQDAds.reportShow(mData);
        }
        super.show();
        // show_time is divided by 1000 into whole seconds, so 5500 gives 5; with no positive show
        // time, no timer starts and the dialog stays until closed.
        if (mData != null && mData.ad_source != null && mData.ad_source.show_time > 0) {
            mShowTime = mData.ad_source.show_time / 1000;
            initTimer();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_pop);
        final ImageView iv_bg = findViewById(R.id.iv_bg);
        ImageView iv_close = findViewById(R.id.iv_close);
        // Tapping the outer layout or the close icon only dismisses; neither reports a click.
        findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The enter and exit calls bracket the handler for the monitoring library, and the
                // handler's own work sits between them.
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                dismissPopDialog();
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                dismissPopDialog();
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The image cycle starts at frame 0 before the window is sized.
        startImage(iv_bg, mData.ad_source.image, 0);


        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is 11/15 of the screen width and 4/3 of that plus 85 dp high. For example,
        // 1080 px gives 792 wide and 1056 px + 85 dp high, shifted 40 dp by y.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 11 / 15;
        lp.height = (int) (lp.width * 4 * 1.0 / 3) + Lang.dip2px(85.0F);
        lp.y = Lang.dip2px(40.0F);

        Lang.setViewRatio(iv_bg, 3, 4, lp.width);

        getWindow().setAttributes(lp);

        Map<String, Integer> mapAnim = new HashMap<>();
        mapAnim.put("bottom", R.style.home_pop_dialog_anim_bottom_to_top);
        mapAnim.put("top", R.style.home_pop_dialog_anim_top_to_bottom);
        mapAnim.put("left", R.style.home_pop_dialog_anim_left_to_right);
        mapAnim.put("right", R.style.home_pop_dialog_anim_right_to_left);
        mapAnim.put("fade", R.style.home_pop_dialog_anim_center);
        // Any value that is not one of the five keys, such as the "center" default, maps to null
        // and falls back to the center animation below.
        Integer styleWindowAnim = mapAnim.get(Lang.withDefault(mData.ad_source.play_way, "center"));
        if (styleWindowAnim == null) {
            styleWindowAnim = R.style.home_pop_dialog_anim_center;
        }
        getWindow().setWindowAnimations(styleWindowAnim);

        // Registered here so the cleanup in onDismiss runs however the dialog closes.
        setOnDismissListener(this);
    }

    public void dismissPopDialog() {
        try {
            // KITKAT and older close through cancel(), newer versions through dismiss(). Both
            // paths reach the dismiss listener, and any exception thrown while closing is printed
            // and swallowed.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                cancel();
            } else {
                dismiss();
            }
            if (mTimer != null) {
                mTimer.cancel();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        // Drops pending frame posts when the window detaches.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void startImage(final ImageView imageView, final List<AdsModel.AdSourceModel.ImageModel> images, final int index) {
        // An empty image list or a negative index does nothing.
        if (Lang.isEmpty(images) || index < 0) {
            return;
        }
        // each frame gets an equal share of the animation duration
        int delay = (int) (Lang.toLong(mData.ad_source.animation_duration) / images.size());
        int w = Lang.dip2px(200.0F);
        int h = Lang.dip2px(300.0F);
        ImageLoader.loadUrlBitmap(images.get(index).pic, w, h, new OnImageHandleCallback() {
            @Override
            public void onFinish(boolean success, Bitmap bitmap, Exception e) {
                if (success) {
                    imageView.setImageBitmap(bitmap);
                }
                // The next frame is scheduled only when there is more than one image and the
                // dialog is still open, so a single image stays still.
                if (images.size() > 1 && !mDismissed)
                    handler.postDelayed(new Runnable() {


                        @Override
                        public void run() {
                            int nextIndex = 0;
                            // Wraps using mImageCount, which is taken from the same image list in
                            // the constructor. For example, with 3 images on a one-shot ad, frames
                            // 0, 1 and 2 show; at index 2 the count becomes 1 >= 1 and the cycle
                            // stops on frame 2.
                            if (index == mImageCount - 1) {
                                nextIndex = 0;
                                mCurrentLoopCount += 1;
                                if (mCurrentLoopCount >= mLoopCount) {
                                    Logger2.debug("oooooo", index + "停止，当前播放次数:" + mCurrentLoopCount + ", 限制播放次数：" + mLoopCount);
                                    return;
                                } else {
                                    Logger2.debug("oooooo", index + "继续，当前播放次数:" + mCurrentLoopCount + ", 限制播放次数：" + mLoopCount);
                                }

                            } else {
                                nextIndex = index + 1;
                                Logger2.debug("oooooo", index + "继续，当前播放次数:" + mCurrentLoopCount + ", 限制播放次数：" + mLoopCount);
                            }
                            startImage(imageView, images, nextIndex);
                        }
                    }, delay);

            }
        });

        // The listener is set again on every frame, replacing the previous one with the same
        // behaviour.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // A video popup reports feedback and posts an AdEvent with its type and tab. Any
                // other ad reports a click and opens its link only when android_link is non-empty;
                // otherwise the tap just dismisses.
                if (isOpenVideo) {
                    DQDAds.reportFeedback(new AdsFeedbackModel("1.12.1", null, null, mData.position, 100016));
                    EventBus.getDefault().post(new AdEvent(mData.ad_type, mData.ad_source.tab_id));
                } else if (!TextUtils.isEmpty(mData.ad_source.android_link)) {
                    DQDAds.reportClick(mData);
                    AppUtils.openLink(mActivity, mData.ad_source.android_link);
                }
                if (getWindow() != null) {
                    // The exit animation is switched off so the dialog closes at once after a tap.
                    getWindow().setWindowAnimations(R.style.home_pop_dialog_anim_none);
                }
                dismissPopDialog();
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    @Override
    public void onTimer() {
        Logger2.debug("TAG", "SHOW ======== time = " + mShowTime);
        if (mActivity != null) {
            mActivity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // With mShowTime at 5, ticks at 0 to 4 seconds count down to 0, and
                            // the tick at about 5 seconds dismisses the dialog.
                            if (mShowTime <= 0)
                                dismissPopDialog();
                            mShowTime--;
                        }
                    }
            );
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Logger2.debug("TAG", "SHOW ======== onDismiss");
        // Cancelling the handler and the timer here stops both the frame cycle and the countdown
        // after any kind of close.
        mDismissed = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
