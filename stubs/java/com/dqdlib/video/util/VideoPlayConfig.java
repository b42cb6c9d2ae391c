// Stand-in for the dqdlib video player's VideoPlayConfig (com.dqdlib.video, a player library no registry serves): process-wide playback settings.
package com.dqdlib.video.util;

/**
 * 播放设置。
 */
public class VideoPlayConfig {
    /** 用户允许用移动网络播放的时间 (ms)，0 表示还没允许 */
    public static long mobileDataAllowedTime;
}
