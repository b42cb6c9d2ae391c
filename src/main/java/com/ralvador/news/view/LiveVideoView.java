/*
 * Gives player widgets one control surface over different playback engines. Subclasses implement
 * playing, pausing, seeking and position queries, and report playback events to the callback the
 * owner has set.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralvador.news.util.AppUtils;

import java.util.Map;

/**
 * 播放器控件的统一接口：子类用不同的播放内核实现播放、暂停、跳转等，
 * 播放事件（出错、缓冲等信息、播完、准备好、开始）通过 LiveVideoViewCallback 报给外层。
 */
public abstract class LiveVideoView extends FrameLayout {

    /** 播放事件 */
    public interface LiveVideoViewCallback {
        void onError(int errorCode);

        void onInfo(int what);

        void onCompletion();

        void onPrepared();

        /** 开始播放；不关心的可以不覆写 */
        default void onStart() {
        }
    }

    /** 外层的回调，子类在播放事件发生时调用 */
    protected LiveVideoViewCallback callback;

    public LiveVideoView(Context context) {
        super(context);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier callback; until this is first called, the callback field is null.
     */
    public void setLiveVideoViewCallback(LiveVideoViewCallback callback) {
        this.callback = callback;
    }

    /** 请求视频时带上的请求头（应用的通用请求头） */
    protected Map<String, String> getHeaders() {
        // Built from this view's context on each call rather than cached.
        return AppUtils.getCommonHeaders(getContext());
    }

    public abstract boolean isPlaying();

    public abstract void start();

    /** @param isUserOption 是否用户手动点的播放 */
    public abstract void start(boolean isUserOption);

    public abstract void pause();

    /** @param isUserOption 是否用户手动点的暂停 */
    public abstract void pause(boolean isUserOption);

    public abstract boolean isBuffering();

    /** 播放地址 */
    public abstract void play(String url);

    /** 停止并释放播放内核 */
    public abstract void suspend();

    public abstract void seekTo(long position);

    public abstract long getDuration();

    public abstract int getCurrentPosition();
}
