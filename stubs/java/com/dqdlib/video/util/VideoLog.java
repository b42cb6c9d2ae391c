// Stand-in for the dqdlib video player's VideoLog (com.dqdlib.video, a player library no registry serves): the player's log.
package com.dqdlib.video.util;

import android.util.Log;

/**
 * 播放器日志。
 */
public class VideoLog {

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
