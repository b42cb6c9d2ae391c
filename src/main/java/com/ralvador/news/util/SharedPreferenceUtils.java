package com.ralvador.news.util;

import android.content.Context;

/**
 * 分享记录的读取，与 {@link AppSharePreferences} 的 share_platform 项相同。
 */
public class SharedPreferenceUtils extends AppSharePreferences {

    /** 某个平台上一次分享的 type、id、时间，没有时为 null。 */
    public static String[] getShareFeedbackInfo(Context context, String platform) {
        return getSharePlatform(context, platform);
    }

    public static void clearShareFeedbackInfo(Context context, String platform) {
        clearSharePlatform(context, platform);
    }
}
