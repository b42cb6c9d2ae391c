/*
 * A FrameLayout that serves as the container for a VideoFragment. dealPlayVideo replaces whatever
 * fragment holds this view's id with a new VideoFragment built from the model, runs the
 * transaction at once, then calls the listener. closeVideo removes the fragment found under that
 * same id. setVideoFullScreen keeps a full-screen flag, toggles the title view and the window's
 * FLAG_FULLSCREEN, and stretches this view to match_parent, restoring the saved size on exit.
 */
package com.ralvador.news.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralvador.news.fragment.VideoFragment;
import com.ralvador.news.model.Thumb2Model;

/**
 * 评论区里播放视频的小窗：dealPlayVideo 在这里放一个 VideoFragment 播放评论里的视频，
 * closeVideo 移除它；setVideoFullScreen 在横屏时铺满屏幕并隐藏标题栏。
 */
public class VideoPlayerView extends FrameLayout {

    /** 播放器已经放好 */
    public interface OnPlayReadyListener {
        void onPlayReady();
    }

    private boolean mVideoIsFullScreen;
    private ViewGroup.LayoutParams mNormalParams;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fragment transactions find their container by id, so a view without one gets a generated
        // id.
        if (getId() == NO_ID) {
            setId(View.generateViewId());
        }
    }

    /** 播放 model 的视频，放好后回调 listener */
    public void dealPlayVideo(Activity activity, Thumb2Model model, FragmentManager fragmentManager, String tag, OnPlayReadyListener listener) {
        if (activity == null || activity.isFinishing() || model == null) {
            return;
        }
        VideoFragment fragment = VideoFragment.newInstance(model.getUrl(), "", model.getThumb(), model.getSource(), false, true, tag);
        // commitAllowingStateLoss lets this run even after the activity's state is saved.
        // executePendingTransactions attaches the fragment before onPlayReady is called.
        fragmentManager.beginTransaction().replace(getId(), fragment, tag).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        if (listener != null) {
            listener.onPlayReady();
        }
    }

    /** 移除正在播放的视频 */
    public void closeVideo(FragmentManager fragmentManager) {
        // The lookup uses the container id, so only this view's fragment can be removed; if there
        // is none, nothing happens.
        Fragment fragment = fragmentManager.findFragmentById(getId());
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public boolean isVideoIsFullScreen() {
        return mVideoIsFullScreen;
    }

    /**
     * 横屏时铺满屏幕、隐藏状态栏和标题栏，竖屏时还原。
     *
     * @param orientation ActivityInfo.SCREEN_ORIENTATION_*
     */
    public void setVideoFullScreen(Activity activity, int orientation, View titleView) {
        // Only these three landscape constants count as full screen; SCREEN_ORIENTATION_SENSOR or
        // any portrait value ends full screen.
        boolean fullScreen = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        // A repeated call with the same mode returns here, so the saved normal size is never
        // overwritten with match_parent.
        if (fullScreen == mVideoIsFullScreen) {
            return;
        }
        mVideoIsFullScreen = fullScreen;
        if (titleView != null) {
            titleView.setVisibility(fullScreen ? GONE : VISIBLE);
        }
        if (activity != null) {
            if (fullScreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        if (fullScreen) {
            // The current size is copied into a new object because params is changed on the next
            // lines.
            mNormalParams = new ViewGroup.LayoutParams(params.width, params.height);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (mNormalParams != null) {
            params.width = mNormalParams.width;
            params.height = mNormalParams.height;
        }
        setLayoutParams(params);
    }
}
