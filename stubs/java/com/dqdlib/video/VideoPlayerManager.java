// Stand-in for the dqdlib video player's VideoPlayerManager (com.dqdlib.video, a player library no registry serves): which player view is playing, and its fullscreen copy.
package com.dqdlib.video;

/**
 * 记录正在播放的播放器：列表/详情中的一个，以及全屏时的副本。
 */
public class VideoPlayerManager {
    private static JZVideoPlayer sCurrentPlayer;
    private static JZVideoPlayer sFullscreenPlayer;

    /** 正在播放的播放器：全屏时为全屏副本。 */
    public static JZVideoPlayer getCurrentPlayer() {
        return sFullscreenPlayer != null ? sFullscreenPlayer : sCurrentPlayer;
    }

    public static void setCurrentPlayer(JZVideoPlayer player) {
        sCurrentPlayer = player;
    }

    /** 全屏副本，不在全屏时为 null。 */
    public static JZVideoPlayer getFullscreenPlayer() {
        return sFullscreenPlayer;
    }

    static void setFullscreenPlayer(JZVideoPlayer player) {
        sFullscreenPlayer = player;
    }

    static JZVideoPlayer getNormalPlayer() {
        return sCurrentPlayer;
    }

    /** 结束全部播放器的播放。 */
    static void completeAll() {
        if (sFullscreenPlayer != null) {
            sFullscreenPlayer.onCompletion();
            sFullscreenPlayer = null;
        }
        if (sCurrentPlayer != null) {
            sCurrentPlayer.onCompletion();
            sCurrentPlayer = null;
        }
    }
}
