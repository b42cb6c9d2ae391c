// Stand-in for the PLDroid player's PLVideoTextureView (com.pili.pldroid.player, not served by any registry): plays a video URL on a TextureView with Android's MediaPlayer.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;

import java.io.IOException;
import java.util.HashMap;

/**
 * 视频播放视图：MediaPlayer 解码，画面画在 TextureView 上，按 setDisplayAspectRatio 的方式缩放。
 * 准备好之前调用的 start() 在准备好后生效。
 */
public class PLVideoTextureView extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;

    private final TextureView mTextureView;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private float mVolume = 1f;
    private int mAspectRatio = ASPECT_RATIO_FIT_PARENT;
    private PLOnCompletionListener mOnCompletionListener;
    private PLOnInfoListener mOnInfoListener;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** 播放器选项：MediaPlayer 没有对应的设置（如 fast-open），不起作用。 */
    public void setAVOptions(AVOptions options) {
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /** 缩放方式：ASPECT_RATIO_ORIGIN / FIT_PARENT / PAVED_PARENT。 */
    public void setDisplayAspectRatio(int ratio) {
        mAspectRatio = ratio;
        layoutVideo();
    }

    /** 设置视频地址并开始准备，之前的播放停止。 */
    public void setVideoPath(String path) {
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                layoutVideo();
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(PLOnInfoListener.MEDIA_INFO_CONNECTED, 0);
                }
                if (mStartWhenPrepared) {
                    mp.start();
                }
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                layoutVideo();
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mOnInfoListener != null) {
                    // MediaPlayer's own info codes pass through unchanged apart from its
                    // video-rendering-start code, which is mapped to PLOnInfoListener's constant.
                    // A listener can therefore get codes that no PLOnInfoListener constant names.
                    // The PLDroid player does not use MediaPlayer, and it reports its own codes.
                    mOnInfoListener.onInfo(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
                            ? PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START : what, extra);
                }
                return true;
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            }
        });
        try {
            mMediaPlayer.setDataSource(path);
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.setVolume(mVolume, mVolume);
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void start() {
        mStartWhenPrepared = true;
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.start();
        }
    }

    public boolean canPause() {
        return mMediaPlayer != null && mPrepared;
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (canPause() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /** 停止并释放播放器。 */
    public void stopPlayback() {
        release();
    }

    public void setVolume(float left, float right) {
        mVolume = left;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(left, right);
        }
    }

    /** 时长毫秒数，未准备好时为 0。 */
    public long getDuration() {
        return canPause() ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return canPause() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /** 视频信息：宽、高、时长。 */
    public HashMap<String, String> getMetadata() {
        HashMap<String, String> metadata = new HashMap<String, String>();
        if (canPause()) {
            metadata.put("width", String.valueOf(mMediaPlayer.getVideoWidth()));
            metadata.put("height", String.valueOf(mMediaPlayer.getVideoHeight()));
            metadata.put("duration", String.valueOf(mMediaPlayer.getDuration()));
        }
        return metadata;
    }

    private void release() {
        mPrepared = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /** 按缩放方式设置画面大小。 */
    private void layoutVideo() {
        if (mMediaPlayer == null || !mPrepared || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int videoWidth = mMediaPlayer.getVideoWidth();
        int videoHeight = mMediaPlayer.getVideoHeight();
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float scaleX = (float) width / videoWidth;
        float scaleY = (float) height / videoHeight;
        float scale;
        if (mAspectRatio == ASPECT_RATIO_ORIGIN) {
            scale = 1f;
        } else if (mAspectRatio == ASPECT_RATIO_PAVED_PARENT) {
            scale = Math.max(scaleX, scaleY);
        } else {
            scale = Math.min(scaleX, scaleY);
        }
        LayoutParams lp = (LayoutParams) mTextureView.getLayoutParams();
        lp.width = (int) (videoWidth * scale);
        lp.height = (int) (videoHeight * scale);
        mTextureView.setLayoutParams(lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutVideo();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
