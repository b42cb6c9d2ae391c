/*
 * Asks the launcher to pin a shortcut that opens launchClass, then records under iscreate_shortcut
 * in preferences that creation was done.
 */
package com.ralvador.core;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.ralvador.news.util.AppSharePreferences;

/**
 * 在桌面创建应用快捷方式（系统支持时），创建后记下不再重复。
 */
public class ShortcutCreator {

    public static void create(Context context, Class<?> launchClass, String name, int iconRes) {
        Intent intent = new Intent(context, launchClass);
        // Shortcut intents must carry an action, so ACTION_MAIN is set.
        intent.setAction(Intent.ACTION_MAIN);
        // The fixed id "launcher" means repeated calls describe the same shortcut.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, "launcher")
                .setShortLabel(name)
                .setIcon(IconCompat.createWithResource(context, iconRes))
                .setIntent(intent)
                .build();
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            ShortcutManagerCompat.requestPinShortcut(context, info, null);
        }
        // Written whether or not pinning is supported or the user accepts the request.
        AppSharePreferences.getPrefs(context).edit().putBoolean("iscreate_shortcut", true).apply();
    }
}
