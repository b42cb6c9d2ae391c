// Stand-in for the dqdlib video player's JZVideoPlayer (com.dqdlib.video, a JiaoZiVideoPlayer fork no registry serves): a player view with play/pause, progress, fullscreen and a small window, playing through JZMediaManager.
package com.dqdlib.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dqdlib.video.util.VideoLog;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * 播放器视图。控件（画面容器、顶栏、底栏进度条、开始按钮）由代码创建，getLayoutId() 的布局（封面、弹幕层等）
 * 叠在画面上、控件下面。
 * 状态：0 普通，1 准备中，2 切换地址中，3 播放中，5 暂停，6 播放完，7 出错。
 * 屏幕：0 普通，1 列表，2 全屏，3 小窗。
 */
public abstract class JZVideoPlayer extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    private static final String TAG = "JZVideoPlayer";

    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_LAYOUT_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int SCREEN_WINDOW_TINY = 3;

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PREPARING_CHANGING_URL = 2;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** 地址表里只有一个地址时的键 */
    public static final String URL_KEY_DEFAULT = "URL_KEY_DEFAULT";
    private static final int FULL_SCREEN_NORMAL_DELAY = 300;
    private static final String PROGRESS_PREFS = "JZVD_PROGRESS";

    /** 全屏时的屏幕方向 */
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    /** 退出全屏后的屏幕方向 */
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /** 是否保存并恢复播放进度 */
    public static boolean SAVE_PROGRESS = true;
    /** 本次运行是否已提示过移动网络 */
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;
    private static long sClickQuitFullscreenTime;
    private static int sOnPlayPauseTmpState;

    public int currentState = -1;
    public int currentScreen = -1;
    public LinkedHashMap urlMap;
    public int currentUrlMapIndex;
    public Object[] objects;
    public int seekToInAdvance;

    public ImageView startButton;
    public SeekBar progressBar;
    public ImageView fullscreenButton;
    public TextView currentTimeTextView;
    public TextView totalTimeTextView;
    public ViewGroup textureViewContainer;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mTouchingProgressBar;
    private float mDownX;
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
                int position = JZMediaManager.instance().getCurrentPosition();
                int duration = JZMediaManager.instance().getDuration();
                int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
                setProgressAndText(progress, position, duration);
                mHandler.postDelayed(this, 300);
            }
        }
    };

    public JZVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** 叠在画面上、控件下面的布局，0 表示没有。 */
    public abstract int getLayoutId();

    /** 创建控件并加入 getLayoutId() 的布局。 */
    public void init(Context context) {
        setBackgroundColor(Color.BLACK);
        textureViewContainer = new FrameLayout(context);
        textureViewContainer.setOnClickListener(this);
        textureViewContainer.setOnTouchListener(this);
        addView(textureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        topContainer = top;
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48), Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x66000000);
        bottomContainer = bottom;
        currentTimeTextView = timeText(context);
        progressBar = new SeekBar(context);
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(this);
        totalTimeTextView = timeText(context);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullscreenButton.setOnClickListener(this);
        bottom.addView(currentTimeTextView);
        bottom.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(totalTimeTextView);
        bottom.addView(fullscreenButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        // 底栏（和 JZVideoPlayerStandard 的底部进度条）在一层 RelativeLayout 里贴底，调用方按 RelativeLayout 设它们的边距
        RelativeLayout bottomLayer = new RelativeLayout(context);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(40));
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayer.addView(bottom, bottomParams);
        addView(bottomLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(dp(48), dp(48), Gravity.CENTER));

        if (getLayoutId() != 0) {
            addView(View.inflate(context, getLayoutId(), null), 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private TextView timeText(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setText("00:00");
        int padding = dp(8);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** 当前地址。 */
    public String getCurrentUrl() {
        return UrlMapUtils.getUrlAt(urlMap, currentUrlMapIndex);
    }

    public void setUp(String url, int screen, Object... objects) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put(URL_KEY_DEFAULT, url);
        setUp(map, 0, screen, objects);
    }

    /** 设置地址表、默认地址序号和屏幕类型。正在播放同一地址时保持播放状态。 */
    public void setUp(LinkedHashMap urlMap, int defaultUrlMapIndex, int screen, Object... objects) {
        if (this.urlMap != null && !TextUtils.isEmpty(UrlMapUtils.getUrlAt(urlMap, defaultUrlMapIndex))
                && TextUtils.equals(getCurrentUrl(), UrlMapUtils.getUrlAt(urlMap, defaultUrlMapIndex))) {
            return;
        }
        this.urlMap = urlMap;
        this.currentUrlMapIndex = defaultUrlMapIndex;
        this.currentScreen = screen;
        this.objects = objects;
        onStateNormal();
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            startClick();
        } else if (v == fullscreenButton) {
            if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                return;
            }
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                backPress();
            } else {
                startWindowFullscreen();
            }
        }
    }

    /** 是否连着 Wi-Fi。 */
    protected static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 在线地址用移动网络播放且本次运行还没提示过。 */
    private boolean needWifiTip() {
        return !getCurrentUrl().startsWith("file") && !getCurrentUrl().startsWith("/")
                && !isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED;
    }

    /** 开始按钮的动作：按状态开始、暂停、继续或重播。 */
    public void startClick() {
        if (TextUtils.isEmpty(getCurrentUrl())) {
            Toast.makeText(getContext(), "播放地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR) {
            if (needWifiTip()) {
                showWifiDialog(0);
                return;
            }
            startVideo();
        } else if (currentState == CURRENT_STATE_PLAYING) {
            JZMediaManager.instance().pause();
            onStatePause();
        } else if (currentState == CURRENT_STATE_PAUSE) {
            JZMediaManager.instance().start();
            onStatePlaying();
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startVideo();
        }
    }

    /** 开始播放当前地址。 */
    public void startVideo() {
        startVideo(false);
    }

    /** 开始播放当前地址；checkWifi 时在线地址用移动网络且本次运行还没提示过就先弹提示。 */
    public void startVideo(boolean checkWifi) {
        if (checkWifi && needWifiTip()) {
            showWifiDialog(0);
            return;
        }
        VideoPlayerManager.completeAll();
        JZMediaManager.createTextureView(getContext());
        addTextureView();
        setKeepScreenOn(true);
        VideoPlayerManager.setCurrentPlayer(this);
        onStatePreparing();
        JZMediaManager.instance().prepare(getCurrentUrl());
    }

    /** 把画面视图放进本播放器。 */
    public void addTextureView() {
        if (JZMediaManager.textureView == null) {
            return;
        }
        if (JZMediaManager.textureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) JZMediaManager.textureView.getParent()).removeView(JZMediaManager.textureView);
        }
        textureViewContainer.addView(JZMediaManager.textureView,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        onVideoSizeChanged();
    }

    /** 按视频宽高比缩放画面。 */
    public void onVideoSizeChanged() {
        int videoWidth = JZMediaManager.instance().currentVideoWidth;
        int videoHeight = JZMediaManager.instance().currentVideoHeight;
        if (JZMediaManager.textureView == null || videoWidth == 0 || videoHeight == 0
                || textureViewContainer.getWidth() == 0 || textureViewContainer.getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) textureViewContainer.getWidth() / videoWidth,
                (float) textureViewContainer.getHeight() / videoHeight);
        LayoutParams lp = new LayoutParams((int) (videoWidth * scale), (int) (videoHeight * scale), Gravity.CENTER);
        JZMediaManager.textureView.setLayoutParams(lp);
    }

    /** 准备完成：恢复进度并开始播放。 */
    public void onPrepared() {
        onStatePrepared();
        onStatePlaying();
    }

    /** 按状态值切换状态。 */
    public void setState(int state) {
        switch (state) {
            case CURRENT_STATE_NORMAL:
                onStateNormal();
                break;
            case CURRENT_STATE_PREPARING:
                onStatePreparing();
                break;
            case CURRENT_STATE_PREPARING_CHANGING_URL:
                onStatePreparingChangingUrl(currentUrlMapIndex, seekToInAdvance);
                break;
            case CURRENT_STATE_PLAYING:
                onStatePlaying();
                break;
            case CURRENT_STATE_PAUSE:
                onStatePause();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                onStateAutoComplete();
                break;
            case CURRENT_STATE_ERROR:
                onStateError();
                break;
            default:
                break;
        }
    }

    public void onStateNormal() {
        currentState = CURRENT_STATE_NORMAL;
        cancelProgressTimer();
    }

    public void onStatePreparing() {
        currentState = CURRENT_STATE_PREPARING;
        resetProgressAndTime();
    }

    /** 切换到序号 urlMapIndex 的地址，从 seekToInAdvance 毫秒处继续。 */
    public void onStatePreparingChangingUrl(int urlMapIndex, int seekToInAdvance) {
        currentState = CURRENT_STATE_PREPARING_CHANGING_URL;
        this.currentUrlMapIndex = urlMapIndex;
        this.seekToInAdvance = seekToInAdvance;
        JZMediaManager.instance().prepare(getCurrentUrl());
    }

    public void onStatePrepared() {
        if (seekToInAdvance != 0) {
            JZMediaManager.instance().seekTo(seekToInAdvance);
            seekToInAdvance = 0;
        } else if (SAVE_PROGRESS) {
            int position = savedProgress();
            if (position != 0) {
                JZMediaManager.instance().seekTo(position);
            }
        }
    }

    public void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
        startProgressTimer();
    }

    public void onStatePause() {
        currentState = CURRENT_STATE_PAUSE;
        startProgressTimer();
    }

    public void onStateError() {
        currentState = CURRENT_STATE_ERROR;
        cancelProgressTimer();
    }

    public void onStateAutoComplete() {
        currentState = CURRENT_STATE_AUTO_COMPLETE;
        cancelProgressTimer();
        progressBar.setProgress(100);
        currentTimeTextView.setText(totalTimeTextView.getText());
    }

    /** 播放出错。 */
    public void onError(int what, int extra) {
        VideoLog.log(TAG, "onError " + what + " - " + extra);
        if (what != 38 && what != -38 && extra != 38 && extra != -38 && extra != -19) {
            onStateError();
            if (isCurrentPlay()) {
                JZMediaManager.instance().releaseMediaPlayer();
            }
        }
    }

    /** 播放到结尾。 */
    public void onAutoCompletion() {
        onEvent(CURRENT_STATE_AUTO_COMPLETE);
        saveProgress(0);
        onStateAutoComplete();
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN || currentScreen == SCREEN_WINDOW_TINY) {
            backPress();
        }
        JZMediaManager.instance().releaseMediaPlayer();
    }

    /** 本播放器的播放结束（被别的播放器取代或释放）：保存进度，回到普通状态。 */
    public void onCompletion() {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            saveProgress(JZMediaManager.instance().getCurrentPosition());
        }
        cancelProgressTimer();
        onStateNormal();
        if (JZMediaManager.textureView != null && JZMediaManager.textureView.getParent() == textureViewContainer) {
            textureViewContainer.removeView(JZMediaManager.textureView);
        }
        setKeepScreenOn(false);
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN || currentScreen == SCREEN_WINDOW_TINY) {
            clearFloatScreen();
        }
    }

    private SharedPreferences progressPrefs() {
        return getContext().getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE);
    }

    private void saveProgress(int position) {
        if (SAVE_PROGRESS && getCurrentUrl() != null) {
            progressPrefs().edit().putInt(getCurrentUrl(), position).apply();
        }
    }

    private int savedProgress() {
        return getCurrentUrl() != null ? progressPrefs().getInt(getCurrentUrl(), 0) : 0;
    }

    public void startProgressTimer() {
        cancelProgressTimer();
        mHandler.post(mProgressTask);
    }

    protected void cancelProgressTimer() {
        mHandler.removeCallbacks(mProgressTask);
    }

    protected void resetProgressAndTime() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeTextView.setText(stringForTime(0));
        totalTimeTextView.setText(stringForTime(0));
    }

    /** 更新进度条和时间。 */
    public void setProgressAndText(int progress, int position, int duration) {
        if (!mTouchingProgressBar && progress != 0) {
            progressBar.setProgress(progress);
        }
        if (position != 0) {
            currentTimeTextView.setText(stringForTime(position));
        }
        totalTimeTextView.setText(stringForTime(duration));
    }

    /** 毫秒转成 mm:ss 或 h:mm:ss。 */
    protected static String stringForTime(int timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            currentTimeTextView.setText(stringForTime((int) ((long) progress * JZMediaManager.instance().getDuration() / 100)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
        cancelProgressTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            int time = (int) ((long) seekBar.getProgress() * JZMediaManager.instance().getDuration() / 100);
            JZMediaManager.instance().seekTo(time);
        }
        startProgressTimer();
    }

    /** 全屏时在画面上横向滑动调整进度；不消费事件，点击照常生效。 */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != textureViewContainer || currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - mDownX;
            int duration = JZMediaManager.instance().getDuration();
            if (Math.abs(dx) > dp(40) && duration > 0 && v.getWidth() > 0
                    && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
                int target = JZMediaManager.instance().getCurrentPosition() + (int) (dx / v.getWidth() * duration);
                JZMediaManager.instance().seekTo(Math.max(0, Math.min(duration, target)));
                startProgressTimer();
                return true;
            }
        }
        return false;
    }

    /** 在 Activity 的内容区全屏显示一个同类的播放器副本，画面移过去继续播放。 */
    public void startWindowFullscreen() {
        startWindow(SCREEN_WINDOW_FULLSCREEN);
    }

    /** 在右下角小窗显示一个同类的播放器副本。 */
    public void startWindowTiny() {
        if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR
                || currentState == CURRENT_STATE_AUTO_COMPLETE) {
            return;
        }
        startWindow(SCREEN_WINDOW_TINY);
    }

    private void startWindow(int screen) {
        Activity activity = VideoUtils.getActivity(getContext());
        if (activity == null) {
            return;
        }
        ViewGroup vp = (ViewGroup) activity.findViewById(android.R.id.content);
        View old = vp.findViewById(com.football.core.R.id.jz_fullscreen_id);
        if (old != null) {
            vp.removeView(old);
        }
        if (JZMediaManager.textureView != null) {
            textureViewContainer.removeView(JZMediaManager.textureView);
        }
        try {
            Constructor<? extends JZVideoPlayer> constructor = getClass().getConstructor(Context.class);
            JZVideoPlayer player = constructor.newInstance(getContext());
            player.setId(com.football.core.R.id.jz_fullscreen_id);
            LayoutParams lp;
            if (screen == SCREEN_WINDOW_FULLSCREEN) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.setRequestedOrientation(FULLSCREEN_ORIENTATION);
            } else {
                int width = getResources().getDisplayMetrics().widthPixels / 2;
                lp = new LayoutParams(width, width * 9 / 16, Gravity.END | Gravity.BOTTOM);
            }
            vp.addView(player, lp);
            player.setUp(urlMap, currentUrlMapIndex, screen, objects);
            player.setState(currentState);
            player.addTextureView();
            VideoPlayerManager.setFullscreenPlayer(player);
            onStateNormal();
        } catch (Exception e) {
            VideoLog.log(TAG, "start window failed: " + e);
        }
    }

    /** 回到本播放器继续播放全屏副本的画面。 */
    public void playOnThisJzvd() {
        JZVideoPlayer floating = VideoPlayerManager.getFullscreenPlayer();
        if (floating != null) {
            currentState = floating.currentState;
            currentUrlMapIndex = floating.currentUrlMapIndex;
        }
        clearFloatScreen();
        setState(currentState);
        addTextureView();
    }

    /** 关闭全屏/小窗副本，恢复屏幕方向。 */
    public void clearFloatScreen() {
        Activity activity = VideoUtils.getActivity(getContext());
        JZVideoPlayer floating = VideoPlayerManager.getFullscreenPlayer();
        if (activity != null) {
            activity.setRequestedOrientation(NORMAL_ORIENTATION);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup vp = (ViewGroup) activity.findViewById(android.R.id.content);
            if (floating != null) {
                floating.cancelProgressTimer();
                vp.removeView(floating);
            }
        }
        VideoPlayerManager.setFullscreenPlayer(null);
    }

    /** 全屏或小窗时退回原播放器；处理了返回 true。 */
    public static boolean backPress() {
        if (System.currentTimeMillis() - sClickQuitFullscreenTime < FULL_SCREEN_NORMAL_DELAY) {
            return false;
        }
        JZVideoPlayer floating = VideoPlayerManager.getFullscreenPlayer();
        if (floating == null) {
            return false;
        }
        sClickQuitFullscreenTime = System.currentTimeMillis();
        JZVideoPlayer normal = VideoPlayerManager.getNormalPlayer();
        if (normal != null && normal != floating) {
            normal.playOnThisJzvd();
        } else {
            floating.clearFloatScreen();
            releaseAllVideos();
        }
        return true;
    }

    /** 停止全部播放。 */
    public static void releaseAllVideos() {
        if (System.currentTimeMillis() - sClickQuitFullscreenTime > FULL_SCREEN_NORMAL_DELAY) {
            VideoPlayerManager.completeAll();
            JZMediaManager.instance().releaseMediaPlayer();
        }
    }

    /** 页面暂停时暂停播放（播放完或未开始的直接释放）。 */
    public static void goOnPlayOnPause() {
        JZVideoPlayer player = VideoPlayerManager.getCurrentPlayer();
        if (player == null) {
            return;
        }
        if (player.currentState == CURRENT_STATE_AUTO_COMPLETE || player.currentState == CURRENT_STATE_NORMAL) {
            releaseAllVideos();
        } else {
            sOnPlayPauseTmpState = player.currentState;
            player.onStatePause();
            JZMediaManager.instance().pause();
        }
    }

    /** 页面恢复时继续播放（暂停前已暂停的保持暂停）。 */
    public static void goOnPlayOnResume() {
        JZVideoPlayer player = VideoPlayerManager.getCurrentPlayer();
        if (player == null || player.currentState != CURRENT_STATE_PAUSE) {
            return;
        }
        if (sOnPlayPauseTmpState == CURRENT_STATE_PAUSE) {
            player.onStatePause();
            JZMediaManager.instance().pause();
        } else {
            player.onStatePlaying();
            JZMediaManager.instance().start();
        }
        sOnPlayPauseTmpState = 0;
    }

    /** 本播放器是否为当前播放器。 */
    public boolean isCurrentJZVD() {
        return VideoPlayerManager.getCurrentPlayer() == this;
    }

    /** 本播放器是否正在播放它的地址。 */
    public boolean isCurrentPlay() {
        return isCurrentJZVD() && getCurrentUrl() != null
                && getCurrentUrl().equals(JZMediaManager.CURRENT_PLAYING_URL);
    }

    /** 本播放器正在播放时停止全部播放。 */
    public void release() {
        if (isCurrentPlay() && VideoPlayerManager.getFullscreenPlayer() == null) {
            releaseAllVideos();
        }
    }

    /** 移动网络下播放前的提示；选择继续播放后本次运行不再提示。 */
    public void showWifiDialog(int action) {
        new AlertDialog.Builder(getContext())
                .setMessage("您当前正在使用移动网络，继续播放将消耗流量")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WIFI_TIP_DIALOG_SHOWED = true;
                        startVideo();
                    }
                })
                .setNegativeButton("停止播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                            backPress();
                        }
                    }
                })
                .show();
    }

    /** 用户操作事件（如 101 点击开始），写入播放器日志。 */
    public void onEvent(int type) {
        VideoLog.debug(TAG, "onEvent " + type + " screen " + currentScreen + " url " + getCurrentUrl());
    }
}
