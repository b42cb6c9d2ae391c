/*
 * Shows messages through one shared Toast, cancelling the previous toast before each new one is
 * created, so messages replace each other instead of queuing. The text length decides the
 * duration. A call from a thread without a Looper gets a temporary Looper that keeps the thread
 * blocked until the toast's time has passed.
 */
package com.renbenix.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.renbenix.sdk.core.SdkContext;

/**
 * Toast工具类
 */
public class ToastUtils {
    private static Object lock = new Object();
    /**
     * volatile so that every thread sees the newest toast when it cancels the previous one.
     */
    private static volatile Toast toast = null;
    private static Boolean centered = false;

    private static void showCurrentToast() {
        // The shared lock stops two threads from calling show on the shared toast at the same
        // time.
        synchronized (lock) {
                toast.show();
                VdsAgent.showToast(toast);
        }
    }

    /**
     * 判断Toast显示时长：<10字短时显示；10字-18字长时显示；18字及以上不显示
     * */

    public static void showAutoToast(Context context, String content) {
        // Null or empty text is ignored. Text under 10 characters shows briefly, 10 to 17
        // characters shows for longer, and 18 or more shows nothing; for example, a 12-character
        // message gets LENGTH_LONG.
        if (null == content || content.length() == 0) {
            return;
        }

        if(content.length() < 10){
            showToastFor(context, content, Toast.LENGTH_SHORT);
        }else if (content.length() < 18) {
            showToastFor(context, content, Toast.LENGTH_LONG);
        }
    }

    /**
     * 根据设置显示Toast的时长来回调方法
     */
    public static void showToastFor(Context context, String content, int time) {
        // A Toast needs a Looper on the calling thread, so the method takes one of two paths
        // depending on whether one exists.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            // 当前线程没有Looper，需要Looper.prepare()
            Looper.prepare();
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, content, time);
            if(centered){
                toast.setGravity(Gravity.CENTER,0,0);
            }
            showCurrentToast();
            // Toast显示完后退出Looper，否则当前线程一直阻塞在loop()里
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Looper.myLooper().quitSafely();
                }
            }, time == Toast.LENGTH_LONG ? 3500 : 2000);
            // Blocks the calling thread until the delayed quitSafely runs, so this path returns
            // only after the delay.
            Looper.loop();
        } else {
            // 当前线程已有Looper
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, content, time);
            if(centered){
                toast.setGravity(Gravity.CENTER,0,0);
            }
            showCurrentToast();
        }
    }

    /**
     * 显示
     *
     * @param content 提示文字
     */
    public static void showToastMessage(String content) {
        showAutoToast(SdkContext.getInstance().context, content);
    }

}
