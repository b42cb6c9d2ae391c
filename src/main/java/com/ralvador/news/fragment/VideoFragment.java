/*
 * Plays one URL in a VideoView with a system MediaController and handles switching to full screen.
 * The factory methods store every option in the arguments. onCreate reads the tag, the out flag
 * and the refer, and onCreateView binds the views, sets the URI and can start playback. Toggling
 * full screen records the state, posts a ScreenChangeEvent with the tag and orientation, and calls
 * any listener set directly. Playback pauses in onPause and on audio-focus loss, and stops in
 * onDestroyView or on close.
 */
package com.ralvador.news.fragment;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.galvodor.news.R;

import de.greenrobot.event.EventBus;

/**
 * 视频播放：用系统VideoView播放传入的地址。全屏切换通过ScreenChangeEvent通知宿主页面，
 * 宿主按tag认出自己的视频后改变布局和屏幕方向，并用showXxx调整标题栏按钮
 */
public class VideoFragment extends BaseFragment implements View.OnClickListener {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_REFER = "refer";
    private static final String EXTRA_COVER = "cover";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_IS_OUT = "is_out";
    private static final String EXTRA_AUTO_PLAY = "auto_play";
    private static final String EXTRA_TAG = "tag";

    private VideoView mVideoView;
    private MediaController mMediaController;
    private View mCloseButton;
    private View mReturnButton;
    private View mTitleView;
    private View mBottomLine;
    private String mTag;
    private boolean mIsOut;
    private boolean mFullScreen;
    private ScreenChangeListener mScreenChangeListener;

    /**
     * 独立的视频页使用：isOut为true时返回键结束所在页面
     */
    public static VideoFragment newInstance(String url, String title, String refer, String type, boolean isOut, String tag) {
        // Passes a null cover and autoPlay true, then adds the refer to the bundle the other
        // factory built; onCreate later hands it to setPreRefer.
        VideoFragment fragment = newInstance(url, title, null, type, isOut, true, tag);
        fragment.getArguments().putString(EXTRA_REFER, refer);
        return fragment;
    }

    /**
     * 嵌在文章页里使用：cover为封面图，autoPlay为true时打开即播放
     */
    public static VideoFragment newInstance(String url, String title, String cover, String type, boolean isOut, boolean autoPlay, String tag) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_COVER, cover);
        bundle.putString(EXTRA_TYPE, type);
        bundle.putBoolean(EXTRA_IS_OUT, isOut);
        bundle.putBoolean(EXTRA_AUTO_PLAY, autoPlay);
        bundle.putString(EXTRA_TAG, tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must exist, so the fragment has to come from a newInstance factory; with the
        // bare constructor this line throws.
        mTag = getArguments().getString(EXTRA_TAG);
        mIsOut = getArguments().getBoolean(EXTRA_IS_OUT);
        setPreRefer(getArguments().getString(EXTRA_REFER));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.video_fragment_player, container, false);
        mVideoView = root.findViewById(R.id.video_view);
        mCloseButton = root.findViewById(R.id.video_close);
        mReturnButton = root.findViewById(R.id.video_return);
        mTitleView = root.findViewById(R.id.video_title);
        mBottomLine = root.findViewById(R.id.video_bottom_line);
        ((TextView) mTitleView).setText(getArguments().getString(EXTRA_TITLE));
        mCloseButton.setOnClickListener(this);
        mReturnButton.setOnClickListener(this);
        root.findViewById(R.id.video_fullscreen).setOnClickListener(this);
        mMediaController = new MediaController(getActivity());
        mVideoView.setMediaController(mMediaController);
        String url = getArguments().getString(EXTRA_URL);
        // An empty URL leaves the player with no source, and the autoPlay flag is then ignored.
        if (!TextUtils.isEmpty(url)) {
            mVideoView.setVideoURI(Uri.parse(url));
            if (getArguments().getBoolean(EXTRA_AUTO_PLAY)) {
                mVideoView.start();
            }
        }
        // The return button shows only when isOut is true; hosts can change this later with
        // showReturnButton.
        showReturnButton(mIsOut);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses without releasing the source; only onDestroyView and the close button call
        // stopPlayback.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_fullscreen) {
            setFullScreen(!mFullScreen);
        } else if (id == R.id.video_return) {
            // Return leaves full screen first. Example: in full screen the first press goes back
            // to portrait and a second press finishes the activity.
            if (mFullScreen) {
                setFullScreen(false);
            } else if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == R.id.video_close) {
            // Stops playback before the removal. Removing the fragment then runs onDestroyView,
            // which calls stopPlayback again.
            mVideoView.stopPlayback();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    private void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
        // Example: entering full screen sends LANDSCAPE and leaving sends PORTRAIT. This fragment
        // never applies the orientation itself; the event and the listener hand the value to the
        // host.
        int orientation = fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Every subscriber receives the event, so a host compares the tag to find its own player;
        // the direct listener is called afterwards if one is set.
        EventBus.getDefault().post(new ScreenChangeEvent(mTag, orientation));
        if (mScreenChangeListener != null) {
            mScreenChangeListener.onScreenChange(orientation);
        }
    }

    /**
     * 宿主直接监听全屏切换（不走 EventBus）
     */
    public void setScreenChangeListener(ScreenChangeListener listener) {
        mScreenChangeListener = listener;
    }

    /**
     * 全屏切换回调：orientation 为要切换到的屏幕方向
     */
    public interface ScreenChangeListener {
        void onScreenChange(int orientation);
    }

    /**
     * 宿主把触摸事件交给播放器：点击时显示或隐藏播放控制条
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP toggles, so one tap toggles once rather than on both down and up. Every
        // other action returns false, leaving it to the host.
        if (mMediaController == null || event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        if (mMediaController.isShowing()) {
            mMediaController.hide();
        } else {
            mMediaController.show();
        }
        return true;
    }

    /**
     * 失去音频焦点时暂停
     */
    public void onAudioFocusAbandon() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    /**
     * These show methods need onCreateView to have run; before that the view fields are null and
     * the call throws.
     */
    public void showCloseButton(boolean show) {
        mCloseButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showReturnButton(boolean show) {
        mReturnButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showTitle(boolean show) {
        mTitleView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showBottomLine(boolean show) {
        mBottomLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 全屏切换事件：tag是创建时传入的标识，orientation为要切换到的屏幕方向
     */
    public static class ScreenChangeEvent {
        /**
         * The tag passed to newInstance, which may be null.
         */
        public final String tag;
        public final int orientation;

        public ScreenChangeEvent(String tag, int orientation) {
            this.tag = tag;
            this.orientation = orientation;
        }
    }
}
