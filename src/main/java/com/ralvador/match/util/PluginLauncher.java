/*
 * Opens a live stream outside the app with an ACTION_VIEW intent, either through a player plugin's
 * URI scheme or in a browser, and shows a short toast when no app can handle it.
 */
package com.ralvador.match.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 用第三方播放插件或系统浏览器播放直播。
 */
public class PluginLauncher {

    /** 用插件的 scheme 打开；没有安装插件时提示。 */
    public static void launch(Activity activity, String scheme, String pluginPackage) {
        // An empty scheme does nothing.
        if (TextUtils.isEmpty(scheme)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        // With a package set, only that plugin may handle the URI, so a missing plugin raises
        // ActivityNotFoundException and the toast.
        if (!TextUtils.isEmpty(pluginPackage)) intent.setPackage(pluginPackage);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未安装播放插件", Toast.LENGTH_SHORT).show();
        }
    }

    /** 用系统浏览器打开。 */
    public static void openBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可用的浏览器", Toast.LENGTH_SHORT).show();
        }
    }
}
