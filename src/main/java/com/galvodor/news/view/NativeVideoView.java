/*
 * Wraps the FullVideoView found in the inflated layout and turns its MediaPlayer events into
 * numeric codes on the inherited callback. Once the player is prepared and reports a nonzero video
 * size, play starts playback on its own and attaches the info listener. start and pause record
 * whether the action came from the user, which decides whether the end of buffering is reported.
 * play(url) loads a stream with the inherited headers, directly on API 21 and later and through
 * reflection before that.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.LiveVideoView;
import com.galvodor.news.R;

import java.lang.reflect.Field;
import java.util.Map;

public class NativeVideoView extends LiveVideoView {
    FullVideoView mVideoView;
    private static String tag = NativeVideoView.class.getSimpleName();
    private boolean isUserOption; //区分自动还是用户手动操作播放/暂停

    public NativeVideoView(Context context) {
        super(context);
    }

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Maps the raw what values 1, 100 and 800 to callback error codes 2, 1 and 3; any other value
     * gives no callback. Returning true marks every error as handled, so the framework VideoView
     * neither shows its error dialog nor calls the completion listener.
     */
    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {

        public boolean onError(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case 1:
                    if (null != callback)
                        callback.onError(2);
                    break;

                case 100:
                    if (null != callback)
                        callback.onError(1);
                    break;

                case 800:
                    if (null != callback)
                        callback.onError(3);
                    break;
            }
            return true;
        }
    };

    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (null != callback)
                callback.onCompletion();
        }

    };

    private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                // Buffering start, buffering end, not-seekable and rendering start map to callback
                // codes 18, 17, 16 and 19. The first three return true; rendering start and
                // unlisted events return false.
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    if (null != callback)
                        callback.onInfo(18);
                    return true;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // The end of buffering is reported only when the last start or pause was not
                    // flagged as a user action.
                    if (null != callback && !isUserOption)
                        callback.onInfo(17);
                    return true;
                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    if (null != callback)
                        callback.onInfo(16);
                    return true;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    if (null != callback)
                        callback.onInfo(19);
                    return false;
            }
            return false;
        }
    };

    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(final MediaPlayer mp) {
            // When the size is still zero at prepare time, playback waits for the first
            // size-change event that has both dimensions nonzero.
            if (mp.getVideoWidth() == 0 || mp.getVideoHeight() == 0) {
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
                        if (mp.getVideoWidth() == 0 || mp.getVideoHeight() == 0) {
                            return;
                        }
                        // Removing the listener first keeps later size changes from starting
                        // playback again.
                        mp.setOnVideoSizeChangedListener(null);
                        play(mediaPlayer);
                    }
                });
            } else {
                play(mp);
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mVideoView = findViewById(R.id.video_view);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
    }

    /**
     * The info listener is attached only here, so buffering events before preparation are not
     * forwarded. The video size is passed to FullVideoView before start.
     */
    private void play(MediaPlayer mp) {
        if (null != callback) {
            callback.onPrepared();
        }
        mp.setOnInfoListener(mOnInfoListener);
        mVideoView.setVideoWidth(mp.getVideoWidth());
        mVideoView.setVideoHeight(mp.getVideoHeight());
        mVideoView.start();
        mVideoView.setKeepScreenOn(true);
    }

    @Override
    public boolean isPlaying() {
        return mVideoView != null && mVideoView.isPlaying();
    }

    @Override
    public void start() {
        // The no-argument start and pause always count as automatic and clear isUserOption.
        isUserOption = false;
        if (null != mVideoView)
            mVideoView.start();
    }

    @Override
    public void start(boolean isUserOption) {
        this.isUserOption = isUserOption;
        if (null != mVideoView)
            mVideoView.start();
    }

    @Override
    public void pause() {
        isUserOption = false;
        if (null != mVideoView)
            mVideoView.pause();
    }

    @Override
    public void pause(boolean isUserOption) {
        this.isUserOption = isUserOption;
        if (null != mVideoView)
            mVideoView.pause();
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
        if (null != mVideoView)
            mVideoView.setKeepScreenOn(screenOn);
    }

    @Override
    public boolean isBuffering() {
        // Always false; buffering is signalled only through the info codes 18 and 17.
        return false;
    }

    @Override
    public void play(String url) {
        if (mVideoView != null) {
            // On API 21 and later, the two-argument setVideoURI is public and takes the headers
            // directly. Below that, the headers go into the private mHeaders field first, then
            // that method is tried by reflection, and if it throws, the plain setVideoURI runs.
            // Null headers on any level load the URI without them.
            if (getHeaders() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mVideoView.setVideoURI(AppUtils.parseUri(url), getHeaders());
            } else {
                addVideoHeaders();
                if (getHeaders() != null) {
                    try {
                        VideoView.class.getMethod("setVideoURI", Uri.class, Map.class)
                                .invoke(mVideoView, AppUtils.parseUri(url), getHeaders());
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mVideoView.setVideoURI(AppUtils.parseUri(url));
            }
        }
    }

    // Below API 21 the headers are injected into the framework VideoView by reflection
    private void addVideoHeaders() {
        try {
            if (getHeaders() != null) {
                // If the framework class has no such field, the exception is printed and play goes
                // on.
                Field mHeaders = VideoView.class.getDeclaredField("mHeaders");
                mHeaders.setAccessible(true);
                mHeaders.set(mVideoView, getHeaders());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void suspend() {
        if (null != mVideoView)
            mVideoView.suspend();
    }

    @Override
    public void seekTo(long positon) {
        // The cast keeps only the low 32 bits of the position. This method and the two getters
        // below need onFinishInflate to have set mVideoView.
        mVideoView.seekTo((int) positon);
    }

    @Override
    public long getDuration() {
        return mVideoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }
}
