// Stand-in for ijkplayer's ExoPlayer demo wrapper DemoPlayer (tv.danmaku.ijk, not served by any registry): here it wraps the Android MediaPlayer the video player uses.
package tv.danmaku.ijk.media.exo.demo.player;

import android.media.MediaPlayer;

/**
 * 播放器的控制入口，包着实际播放的 MediaPlayer。
 */
public class DemoPlayer {
    private final MediaPlayer mMediaPlayer;

    public DemoPlayer(MediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    /** 静音或恢复声音。 */
    public void setMute(boolean mute) {
        float volume = mute ? 0f : 1f;
        mMediaPlayer.setVolume(volume, volume);
    }
}
