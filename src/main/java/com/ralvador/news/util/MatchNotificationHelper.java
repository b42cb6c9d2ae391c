/*
 * Shows a match notification prompt only while the Notifi_Match preference is true (its default):
 * it opens a settings dialog when the permission state is 0 and otherwise a reminder for the
 * match, then stores false so later calls show nothing.
 */
package com.ralvador.news.util;

import android.content.Context;

import com.ralvador.core.AppCore;
import com.ralvador.core.prompt.RemindDialog;
import com.ralvador.news.view.NotificationSettingDialog;
import com.football.core.R;

public class MatchNotificationHelper {
    public static void showMatchNotification(Context context, String matchId) {
        boolean isNotification = AppSharePreferences.getPrefs(context).getBoolean("Notifi_Match", true);
        if (isNotification) {
            int flag = DeviceUtils.getNotificationPermissionState(AppCore.getApplication());
            boolean isEnable = (flag == 0);
            if (isEnable) {
                new NotificationSettingDialog(context, context.getString(R.string.notification_setting_title_match), context.getString(R.string.notification_setting_desc_match)).show();
                // commit writes synchronously, so the flag is saved before the method returns.
                AppSharePreferences.getPrefs(context).edit().putBoolean("Notifi_Match", false).commit();
            } else {
                RemindDialog remindDialog = new RemindDialog(context, matchId,context.getString(R.string.alt_attentsuceess));
                remindDialog.show();
                AppSharePreferences.getPrefs(context).edit().putBoolean("Notifi_Match", false).commit();
            }
        }
    }
}
