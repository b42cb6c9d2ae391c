/*
 * A native live-stream player that stacks a full-size VideoView, a hidden source-URL label at the
 * top start and a bottom control bar in one FrameLayout. A tap on the view toggles the bar, and a
 * delayed Runnable hides it again after CONTROL_SHOW_MS; every show restarts that timer. Player
 * events, play or pause clicks and full-screen clicks go to the single LiveVideoViewListener,
 * which may be null, so each call checks it first. The full-screen button only records the new
 * orientation and asks the listener; rotating the screen is left to the page.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralvador.news.model.MatchLiveModel;

/**
 * 比赛直播的原生播放器：播放直播流，点一下显示底部控制栏（播放/暂停、弹幕开关、锁屏、全屏），
 * 几秒后自动隐藏。全屏切换通过 LiveVideoViewListener.onRequestedOrientation 交给页面，
 * 出错回调 onError，控制栏显示/隐藏回调 onShow。
 */
public class LiveVideoLayout extends FrameLayout {

    /** 播放器的事件 */
    public interface LiveVideoViewListener {
        /**
         * Receives an ActivityInfo screen-orientation constant, not a Configuration one.
         */
        void onRequestedOrientation(int orientation);

        /**
         * Gets the MediaPlayer what code, or -1 when startPlay finds neither a resource nor a url.
         */
        void onError(int errorCode);

        /**
         * True when a tap shows the bar. False when a tap or the auto-hide timer hides it.
         */
        void onShow(boolean isShow);

        /** 直播流播放结束 */
        void onCompletion();

        /** 播放暂停或继续 */
        void onPause(boolean isPause);

        /** 用户点了暂停（true）或重新播放（false） */
        void onUserStop(boolean isUserStop);
    }

    /** 控制栏显示多久后自动隐藏 */
    private static final long CONTROL_SHOW_MS = 4000;

    private final VideoView mVideoView;
    private final LinearLayout mControlBar;
    private final TextView mPlayButton;
    private final CheckBox mDanmakuCheck;
    private final TextView mLockButton;
    private final TextView mFullButton;
    private final TextView mUrlView;
    /**
     * Null until setLiveVideoViewListener is called, so every callback is guarded.
     */
    private LiveVideoViewListener mListener;
    private boolean mScreenLocked;
    /**
     * Set by fromAnchor. While true, showUrl hides the label whatever URL it gets.
     */
    private boolean mFromAnchor;
    /**
     * Holds a Configuration orientation that only setFullIcon writes. The full-screen click
     * compares against it to choose which way to go, so a rotation done elsewhere is seen only
     * after setFullIcon is called.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Posted by showControl. It hides the bar and tells the listener, so an auto-hide reports
     * onShow(false) just as a tap does.
     */
    private final Runnable mHideControl = new Runnable() {
        @Override
        public void run() {
            hideController();
            if (mListener != null) {
                mListener.onShow(false);
            }
        }
    };

    public LiveVideoLayout(Context context) {
        this(context, null);
    }

    public LiveVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mListener != null) {
                    mListener.onCompletion();
                }
            }
        });
        // Returning true tells the MediaPlayer the error is handled, so the completion listener is
        // not also called for it.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mListener != null) {
                    mListener.onError(what);
                }
                return true;
            }
        });

        // The label starts hidden and appears only through showUrl.
        mUrlView = newText(context);
        mUrlView.setVisibility(GONE);
        addView(mUrlView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        mControlBar = new LinearLayout(context);
        mControlBar.setOrientation(LinearLayout.HORIZONTAL);
        mControlBar.setGravity(Gravity.CENTER_VERTICAL);
        mControlBar.setBackgroundColor(0x80000000);
        mPlayButton = newText(context);
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides from the live player state rather than the button text. A playing video
                // is paused and the button shows the play label; otherwise playback starts. The
                // listener gets the same flag through both onUserStop and onPause, and showControl
                // restarts the hide timer so the bar stays up after the tap.
                boolean pause = mVideoView.isPlaying();
                if (pause) {
                    mVideoView.pause();
                    setPlayButton(true);
                } else {
                    mVideoView.start();
                    setPlayButton(false);
                }
                if (mListener != null) {
                    mListener.onUserStop(pause);
                    mListener.onPause(pause);
                }
                showControl();
            }
        });
        mControlBar.addView(mPlayButton);
        mDanmakuCheck = new CheckBox(context);
        mDanmakuCheck.setText("弹幕");
        mDanmakuCheck.setTextColor(Color.WHITE);
        // Zero width with weight 1 makes the danmaku box take the free space and pushes the lock
        // and full-screen buttons to the end.
        mControlBar.addView(mDanmakuCheck, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mLockButton = newText(context);
        mLockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setScreenLocked(!mScreenLocked);
            }
        });
        mControlBar.addView(mLockButton);
        mFullButton = newText(context);
        mFullButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anything other than landscape, including the initial portrait, counts as not
                // full screen, so the click asks for landscape; from landscape it asks for
                // portrait. The label changes before the listener hears of it.
                boolean toLandscape = mOrientation != Configuration.ORIENTATION_LANDSCAPE;
                setFullIcon(toLandscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
                if (mListener != null) {
                    mListener.onRequestedOrientation(toLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        mControlBar.addView(mFullButton);
        addView(mControlBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Initial state: the play label, unlocked buttons, the portrait full-screen label, and the
        // bar hidden until the first tap.
        setPlayButton(true);
        setScreenLocked(false);
        setFullIcon(Configuration.ORIENTATION_PORTRAIT);
        mControlBar.setVisibility(GONE);
    }

    private static TextView newText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Converts 10 dp to pixels by screen density and truncates the result, e.g. 15 px at
        // density 1.5.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        return text;
    }

    public void setLiveVideoViewListener(LiveVideoViewListener listener) {
        mListener = listener;
    }

    public void setOnDanmakuCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        mDanmakuCheck.setOnCheckedChangeListener(listener);
    }

    public boolean getDanmakuChecked() {
        return mDanmakuCheck.isChecked();
    }

    /** 主播的直播间不显示源地址 */
    public void fromAnchor(boolean fromAnchor) {
        mFromAnchor = fromAnchor;
        // Only true hides the label. Setting false leaves it hidden until the next showUrl.
        if (fromAnchor) {
            mUrlView.setVisibility(GONE);
        }
    }

    /** 在左上角小字显示直播源的地址 */
    public void showUrl(String url) {
        if (mFromAnchor || TextUtils.isEmpty(url)) {
            mUrlView.setVisibility(GONE);
            return;
        }
        mUrlView.setText(url);
        mUrlView.setVisibility(VISIBLE);
    }

    /** 播放直播流（没有 resource 时用 url）；provider 是直播源的提供方，页面统计用 */
    public void startPlay(MatchLiveModel model, String provider) {
        // A null model is ignored without any callback.
        if (model == null) {
            return;
        }
        // resource wins. An empty or null resource falls back to url.
        String source = TextUtils.isEmpty(model.getResource()) ? model.getUrl() : model.getResource();
        if (TextUtils.isEmpty(source)) {
            // With neither value set, only onError(-1) is reported and the current video source is
            // left unchanged.
            if (mListener != null) {
                mListener.onError(-1);
            }
            return;
        }
        mVideoView.setVideoURI(Uri.parse(source));
        startPlay();
    }

    /** 开始（继续）播放 */
    public void startPlay() {
        // On a VideoView that is not yet prepared, start only records the wish to play, so
        // playback begins once the URI is prepared. The button shows the pause label at once.
        mVideoView.start();
        setPlayButton(false);
    }

    /** 页面暂停时暂停播放 */
    public void onPause() {
        // Pauses only when playing, but always shows the play label.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        setPlayButton(true);
    }

    /** 停止播放并释放 */
    public void release() {
        // stopPlayback releases the player, so playing again needs a new setVideoURI, which
        // startPlay(model, provider) supplies.
        mVideoView.stopPlayback();
        setPlayButton(true);
    }

    /** 是否正在播放（切换网络时用来决定要不要重连） */
    public boolean checkoutPlayState() {
        return mVideoView.isPlaying();
    }

    /** 播放按钮显示“播放”（true）还是“暂停” */
    public void setPlayButton(boolean showPlay) {
        mPlayButton.setText(showPlay ? "播放" : "暂停");
    }

    /** 全屏按钮按当前方向显示 */
    public void setFullIcon(int orientation) {
        mOrientation = orientation;
        mFullButton.setText(orientation == Configuration.ORIENTATION_LANDSCAPE ? "退出全屏" : "全屏");
    }

    /** 锁屏时控制栏只留锁按钮，点击播放器不再显示控制栏 */
    public void setScreenLocked(boolean locked) {
        mScreenLocked = locked;
        mLockButton.setText(locked ? "解锁" : "锁屏");
        // The play and full-screen buttons become GONE, but the danmaku box only becomes
        // INVISIBLE. It keeps its weighted space, so the lock button stays at the end of the bar.
        mPlayButton.setVisibility(locked ? GONE : VISIBLE);
        mDanmakuCheck.setVisibility(locked ? INVISIBLE : VISIBLE);
        mFullButton.setVisibility(locked ? GONE : VISIBLE);
    }

    public boolean isScreenLocked() {
        return mScreenLocked;
    }

    /** 显示控制栏，几秒后自动隐藏 */
    public void showControl() {
        mControlBar.setVisibility(VISIBLE);
        // Removing any pending hide first makes each call restart the full delay instead of
        // stacking several hides.
        removeCallbacks(mHideControl);
        postDelayed(mHideControl, CONTROL_SHOW_MS);
    }

    /** 收起控制栏 */
    public void hideController() {
        // Also drops the pending hide, so the timer cannot later fire a second onShow(false).
        removeCallbacks(mHideControl);
        mControlBar.setVisibility(GONE);
    }

    /** 取消控制栏的自动隐藏并收起它 */
    public void cancelRefreshUI() {
        // Takes the same steps as hideController. Neither method calls onShow.
        removeCallbacks(mHideControl);
        mControlBar.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a touch toggles the bar, so one tap counts once.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 点一下切换控制栏，并告诉页面（页面据此显示或隐藏标题栏）
            boolean show = mControlBar.getVisibility() != VISIBLE;
            if (show) {
                showControl();
            } else {
                hideController();
            }
            if (mListener != null) {
                mListener.onShow(show);
            }
        }
        // Consuming every event, including ACTION_DOWN, is what lets this view receive the later
        // ACTION_UP at all.
        return true;
    }
}
