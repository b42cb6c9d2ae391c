// Stand-in for the dqdlib video player's JZVideoPlayerStandard (com.dqdlib.video, a JiaoZiVideoPlayer fork no registry serves): the standard player with cover image, title, loading spinner and controls that hide while playing.
package com.dqdlib.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标准播放器：封面、标题栏、加载圈、底部细进度条；播放中控件 2.5 秒后自动隐藏，点画面切换显示。
 */
public class JZVideoPlayerStandard extends JZVideoPlayer {
    private static final long DISMISS_CONTROL_DELAY = 2500;

    public ImageView thumbImageView;
    public ImageView backButton;
    public TextView titleTextView;
    public ProgressBar loadingProgressBar;
    public ProgressBar bottomProgressBar;
    public TextView retryTextView;
    public LinearLayout batteryTimeLayout;
    /** 清晰度选择弹窗；本播放器不提供清晰度切换，没有弹窗时为 null。 */
    public PopupWindow clarityPopWindow;
    private TextView mSystemTimeTextView;

    private final Runnable mDismissControlTask = new Runnable() {
        @Override
        public void run() {
            dissmissControlView();
        }
    };

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // This stub returns 0 and builds every view in code in init, whereas the JiaoZiVideoPlayer
        // standard player returns its own layout resource that holds these views.
        return 0;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbImageView.setOnClickListener(this);
        addView(thumbImageView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setOnClickListener(this);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTextView.setSingleLine();
        batteryTimeLayout = new LinearLayout(context);
        mSystemTimeTextView = new TextView(context);
        mSystemTimeTextView.setTextColor(Color.WHITE);
        batteryTimeLayout.addView(mSystemTimeTextView);
        batteryTimeLayout.setVisibility(GONE);
        topContainer.addView(backButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        topContainer.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        topContainer.addView(batteryTimeLayout);

        loadingProgressBar = new ProgressBar(context);
        addView(loadingProgressBar, indexOfChild(startButton), new LayoutParams(dp(40), dp(40), Gravity.CENTER));
        loadingProgressBar.setVisibility(INVISIBLE);

        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomProgressBar.setMax(100);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(2));
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((ViewGroup) bottomContainer.getParent()).addView(bottomProgressBar, progressParams);

        retryTextView = new TextView(context);
        retryTextView.setTextColor(Color.WHITE);
        retryTextView.setText("重新播放");
        retryTextView.setVisibility(INVISIBLE);
        LayoutParams retryParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        retryParams.topMargin = dp(48);
        addView(retryTextView, indexOfChild(startButton) + 1, retryParams);
    }

    @Override
    public void setUp(java.util.LinkedHashMap urlMap, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(urlMap, defaultUrlMapIndex, screen, objects);
        if (objects != null && objects.length > 0 && objects[0] != null) {
            titleTextView.setText(objects[0].toString());
        }
        backButton.setVisibility(screen == SCREEN_WINDOW_FULLSCREEN ? VISIBLE : GONE);
        if (screen == SCREEN_WINDOW_FULLSCREEN) {
            // This stub shows only the clock in this row, set once per setUp in fullscreen,
            // whereas the JiaoZiVideoPlayer standard player also shows a battery level icon here,
            // updated from a battery broadcast receiver.
            mSystemTimeTextView.setText(new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US)
                    .format(new java.util.Date()));
            batteryTimeLayout.setVisibility(VISIBLE);
        } else {
            batteryTimeLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == thumbImageView) {
            if (currentState == CURRENT_STATE_NORMAL) {
                startButton.performClick();
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                onClickUiToggle();
            }
        } else if (v == textureViewContainer) {
            onClickUiToggle();
        } else if (v == backButton) {
            backPress();
        } else if (v == startButton || v == fullscreenButton) {
            startDismissControlViewTimer();
        }
    }

    /** 点画面：显示或隐藏控件。 */
    protected void onClickUiToggle() {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            if (bottomContainer.getVisibility() == VISIBLE) {
                dissmissControlView();
            } else {
                showControls();
                startDismissControlViewTimer();
            }
        }
    }

    private void showControls() {
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    protected void startDismissControlViewTimer() {
        mHandler.removeCallbacks(mDismissControlTask);
        if (currentState == CURRENT_STATE_PLAYING) {
            mHandler.postDelayed(mDismissControlTask, DISMISS_CONTROL_DELAY);
        }
    }

    /** 隐藏控件，只留底部细进度条。 */
    public void dissmissControlView() {
        if (currentState != CURRENT_STATE_NORMAL && currentState != CURRENT_STATE_ERROR
                && currentState != CURRENT_STATE_AUTO_COMPLETE) {
            setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                    currentScreen == SCREEN_WINDOW_TINY ? INVISIBLE : VISIBLE);
        }
    }

    /** 一次设置各控件的可见性。 */
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
            int thumbImg, int bottomPro) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(thumbImg);
        bottomProgressBar.setVisibility(bottomPro);
    }

    /** 开始按钮的图标随状态变化。 */
    public void updateStartImage() {
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setImageResource(android.R.drawable.ic_media_pause);
            retryTextView.setVisibility(INVISIBLE);
        } else if (currentState == CURRENT_STATE_ERROR) {
            startButton.setImageResource(android.R.drawable.ic_dialog_alert);
            retryTextView.setVisibility(INVISIBLE);
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButton.setImageResource(android.R.drawable.ic_menu_rotate);
            retryTextView.setVisibility(VISIBLE);
        } else {
            startButton.setImageResource(android.R.drawable.ic_media_play);
            retryTextView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        mHandler.removeCallbacks(mDismissControlTask);
        setAllControlsVisiblity(currentScreen == SCREEN_WINDOW_FULLSCREEN ? VISIBLE : INVISIBLE,
                INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
        updateStartImage();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE);
        bottomProgressBar.setProgress(0);
    }

    @Override
    public void onStatePreparingChangingUrl(int urlMapIndex, int seekToInAdvance) {
        super.onStatePreparingChangingUrl(urlMapIndex, seekToInAdvance);
        loadingProgressBar.setVisibility(VISIBLE);
        startButton.setVisibility(INVISIBLE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        showControls();
        startDismissControlViewTimer();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        mHandler.removeCallbacks(mDismissControlTask);
        showControls();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        mHandler.removeCallbacks(mDismissControlTask);
        setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
        updateStartImage();
        bottomProgressBar.setProgress(100);
    }

    @Override
    public void setProgressAndText(int progress, int position, int duration) {
        super.setProgressAndText(progress, position, duration);
        if (progress != 0) {
            bottomProgressBar.setProgress(progress);
        }
    }

    @Override
    protected void resetProgressAndTime() {
        super.resetProgressAndTime();
        bottomProgressBar.setProgress(0);
    }
}
