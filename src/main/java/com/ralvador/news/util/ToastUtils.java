package com.ralvador.news.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralvador.core.AppCore;

/**
 * 在主线程显示 Toast；空文字不显示。
 */
public class ToastUtils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void show(Context context, CharSequence text) {
        show(context, text, false);
    }

    public static void show(CharSequence text) {
        show(AppCore.getApplication(), text, false);
    }

    /** isLong 为 true 时显示长时间的提示。 */
    public static void show(CharSequence text, boolean isLong) {
        show(AppCore.getApplication(), text, isLong);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text, false);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void show(Context context, final CharSequence text, final boolean isLong) {
        if (context == null || TextUtils.isEmpty(text)) return;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            sHandler.post(task);
        }
    }
}
