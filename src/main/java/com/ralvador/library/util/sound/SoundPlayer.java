/*
 * Wraps one looping MediaPlayer that is prepared asynchronously from a URL. While preparation is
 * pending, start, pause, resume and setVolume only record the request, and the prepared callback
 * then applies it. mPlayWhenReady and mPaused together decide whether playback begins once the
 * player is ready. setDataSource releases any previous player first, and a source that fails is
 * logged and released, leaving no player.
 */
package com.ralvador.library.util.sound;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * 循环播放一段背景音乐（网络地址），可暂停、继续、切换。
 */
public class SoundPlayer {

    private static final String TAG = "SoundPlayer";

    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private boolean mPlayWhenReady;
    private boolean mPaused;
    /**
     * The volume is kept here so it can be applied when preparation finishes.
     */
    private float mLeft = 1f;
    private float mRight = 1f;

    public void setDataSource(String url) {
        release();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        mPlayer.setLooping(true);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                mp.setVolume(mLeft, mRight);
                // Starts only if start or togglePlay was called and pause has not been called
                // since.
                if (mPlayWhenReady && !mPaused) mp.start();
            }
        });
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.w(TAG, "bad source " + url, e);
            release();
        }
    }

    /** 准备好后开始播放。 */
    public void start() {
        mPlayWhenReady = true;
        mPaused = false;
        if (mPlayer != null && mPrepared) mPlayer.start();
    }

    public void pause() {
        mPaused = true;
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) mPlayer.pause();
    }

    public void resume() {
        mPaused = false;
        // Resuming before start was ever requested does nothing, because mPlayWhenReady is still
        // false.
        if (mPlayer != null && mPrepared && mPlayWhenReady && !mPlayer.isPlaying()) mPlayer.start();
    }

    /** 播放中就暂停，否则继续。 */
    public void togglePlay() {
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            pause();
        } else {
            mPlayWhenReady = true;
            resume();
        }
    }

    public void setVolume(float left, float right) {
        mLeft = left;
        mRight = right;
        if (mPlayer != null && mPrepared) mPlayer.setVolume(left, right);
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // mPlayWhenReady and mPaused are kept, so a new source set after start() begins playing
        // once it is prepared.
        mPrepared = false;
    }
}
