// Stand-in for the PLDroid player's PLOnInfoListener (com.pili.pldroid.player, not served by any registry): playback events.
package com.pili.pldroid.player;

/**
 * 播放过程中的事件。
 */
public interface PLOnInfoListener {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_CONNECTED = 200;
    int MEDIA_INFO_METADATA = 340;
    int MEDIA_INFO_SWITCHING_SW_DECODE = 802;
    int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
    int MEDIA_INFO_AUDIO_RENDERING_START = 10002;
    int MEDIA_INFO_VIDEO_GOP_TIME = 10003;
    int MEDIA_INFO_VIDEO_FRAME_RENDERING = 10004;
    int MEDIA_INFO_AUDIO_FRAME_RENDERING = 10005;

    void onInfo(int what, int extra);
}
