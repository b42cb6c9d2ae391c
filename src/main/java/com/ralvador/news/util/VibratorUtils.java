package com.ralvador.news.util;

import android.content.Context;
import android.os.Vibrator;

import com.ralvador.core.AppCore;

/**
 * 震动。
 */
public class VibratorUtils {

    public static void vibrate(long millis) {
        Vibrator vibrator = (Vibrator) AppCore.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) vibrator.vibrate(millis);
    }
}
