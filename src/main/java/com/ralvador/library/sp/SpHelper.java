/*
 * Opens the single "news_preferences" file in private mode.
 */
package com.ralvador.library.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用唯一的 SharedPreferences 存储。
 */
public class SpHelper {

    /** 存储文件名。 */
    public static final String NAME = "news_preferences";

    public static SharedPreferences getPreferences(Context context) {
        // Prefers the application context, so the returned preferences do not hold an Activity.
        // Falls back to the given context when that is null.
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE)
                : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
