// Stand-in for the dqdlib video player's media engine (com.dqdlib.video, a player library no registry serves): the Android MediaPlayer behind all player views.
package com.dqdlib.video;

import android.media.MediaPlayer;

import tv.danmaku.ijk.media.exo.demo.player.DemoPlayer;

/**
 * 实际播放的 MediaPlayer 和它的控制入口。
 */
public class JZMediaSystem {
    final MediaPlayer mMediaPlayer = new MediaPlayer();
    private final DemoPlayer mDemoPlayer = new DemoPlayer(mMediaPlayer);

    /** 播放器的控制入口（静音等）。 */
    public DemoPlayer getDemoPlayer() {
        return mDemoPlayer;
    }
}
