// Stand-in for the dqdlib video player's JZMediaManager (com.dqdlib.video, a player library no registry serves): the one media player shared by all player views, drawing on one TextureView.
package com.dqdlib.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.dqdlib.video.util.VideoLog;

import java.io.IOException;

/**
 * 全局唯一的媒体播放器：画面画在 textureView 上，事件交给正在播放的播放器视图（主线程）。
 */
public class JZMediaManager implements TextureView.SurfaceTextureListener {
    private static final String TAG = "JZMediaManager";
    private static JZMediaManager sInstance;

    /** 画面所在的 TextureView，随播放器视图移动 */
    public static TextureView textureView;
    /** 正在播放的地址 */
    public static String CURRENT_PLAYING_URL;

    private static SurfaceTexture sSavedSurfaceTexture;
    private static Surface sSurface;

    public JZMediaSystem mediaPlayer;
    private boolean mPrepared;
    int currentVideoWidth;
    int currentVideoHeight;

    public static JZMediaManager instance() {
        if (sInstance == null) {
            sInstance = new JZMediaManager();
        }
        return sInstance;
    }

    /** 开始准备地址 url，之前的播放释放。 */
    void prepare(String url) {
        releaseMediaPlayer();
        CURRENT_PLAYING_URL = url;
        mediaPlayer = new JZMediaSystem();
        android.media.MediaPlayer player = mediaPlayer.mMediaPlayer;
        player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                mPrepared = true;
                mp.start();
                JZVideoPlayer current = VideoPlayerManager.getCurrentPlayer();
                if (current != null) {
                    current.onPrepared();
                }
            }
        });
        player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                JZVideoPlayer current = VideoPlayerManager.getCurrentPlayer();
                if (current != null) {
                    current.onAutoCompletion();
                }
            }
        });
        final android.media.MediaPlayer.OnErrorListener onError = new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                JZVideoPlayer current = VideoPlayerManager.getCurrentPlayer();
                if (current != null) {
                    current.onError(what, extra);
                }
                return true;
            }
        };
        player.setOnErrorListener(onError);
        player.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                currentVideoWidth = width;
                currentVideoHeight = height;
                JZVideoPlayer current = VideoPlayerManager.getCurrentPlayer();
                if (current != null) {
                    current.onVideoSizeChanged();
                }
            }
        });
        try {
            player.setDataSource(url);
            if (sSurface != null) {
                player.setSurface(sSurface);
            }
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            VideoLog.log(TAG, "prepare failed: " + e);
            // as MediaPlayer reports a failed prepare: later, on the main thread, through its OnErrorListener
            // (MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO), and not once the player has been released
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                if (mediaPlayer != null && mediaPlayer.mMediaPlayer == player) onError.onError(player, 1, -1004);
            });
        }
    }

    /** 释放播放器。 */
    void releaseMediaPlayer() {
        mPrepared = false;
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        if (mediaPlayer != null) {
            mediaPlayer.mMediaPlayer.reset();
            mediaPlayer.mMediaPlayer.release();
            mediaPlayer = null;
        }
    }

    boolean isPrepared() {
        return mediaPlayer != null && mPrepared;
    }

    void start() {
        if (isPrepared()) {
            mediaPlayer.mMediaPlayer.start();
        }
    }

    void pause() {
        if (isPrepared() && mediaPlayer.mMediaPlayer.isPlaying()) {
            mediaPlayer.mMediaPlayer.pause();
        }
    }

    void seekTo(int position) {
        if (isPrepared()) {
            mediaPlayer.mMediaPlayer.seekTo(position);
        }
    }

    int getCurrentPosition() {
        return isPrepared() ? mediaPlayer.mMediaPlayer.getCurrentPosition() : 0;
    }

    int getDuration() {
        return isPrepared() ? mediaPlayer.mMediaPlayer.getDuration() : 0;
    }

    /** 新建画面视图。 */
    static void createTextureView(android.content.Context context) {
        if (textureView != null && textureView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) textureView.getParent()).removeView(textureView);
        }
        sSavedSurfaceTexture = null;
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(instance());
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (sSavedSurfaceTexture == null) {
            sSavedSurfaceTexture = surfaceTexture;
            sSurface = new Surface(surfaceTexture);
            if (mediaPlayer != null) {
                mediaPlayer.mMediaPlayer.setSurface(sSurface);
            }
        } else if (textureView != null) {
            textureView.setSurfaceTexture(sSavedSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return sSavedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
