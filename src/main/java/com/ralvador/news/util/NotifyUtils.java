/*
 * Shows a short toast after a match is followed, and adds a hint to enable notifications when the
 * app's notifications are off.
 */
package com.ralvador.news.util;

import android.app.Activity;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.Toast;

/**
 * 关注比赛后的推送提示：通知开着时提示将收到推送，关着时提示去打开通知。
 */
public class NotifyUtils {

    public static void showPushTip(Activity activity, String message) {
        // A null or finishing Activity gets no toast.
        if (activity == null || activity.isFinishing()) return;
        boolean enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        String text = enabled ? message : message + "（请在系统设置中打开通知）";
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
