/*
 * Keeps the aid in a private preferences file, so it survives restarts and can be sent again
 * later. It also checks for an active, connected network.
 */
package com.ralvador.library.im.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 长连接用到的小工具：保存服务端分配的 aid，检查网络。
 */
class IMUtils {

    private static final String PREFS = "im_sdk";
    private static final String KEY_AID = "aid";

    /** 读取上次保存的 aid，没有时返回空串。 */
    static String getAid(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_AID, "");
    }

    /** 保存服务端分配的 aid。 */
    static void saveAid(Context context, String aid) {
        // apply writes to disk in the background, but a following getAid in this process already
        // sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_AID, aid).apply();
    }

    /** 当前是否有可用的网络连接。 */
    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
