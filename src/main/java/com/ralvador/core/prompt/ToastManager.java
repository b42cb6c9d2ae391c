/*
 * Process-wide toast helper that picks one of three ways to show a message, depending on the
 * device and UI mode. show drops null or empty messages. It uses a plain system toast on devices
 * DeviceUtils reports as Oppo. It uses a reused custom-layout toast on Xiaomi from Android 5.0 or
 * when AppUtils.getUiMode() returns 1. Otherwise it posts a SuperToast to the main thread. The
 * static showShort and showLong helpers send strings and resource ids through the single instance.
 */
package com.ralvador.core.prompt;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvador.core.AppCore;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DeviceUtils;
import com.alvoro.core.Lang;
import com.alvoro.kit.toast.SuperToast;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class ToastManager {

    /**
     * Created on the first SuperToast and bound to the main looper, so the SuperToast path can be
     * requested from any thread.
     */
    private Handler handler;

    /**
     * Reused by showCustomToast, so a new message replaces the text of the existing toast.
     */
    private Toast toast;

    private ToastManager() {
    }

    public static ToastManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void show(Object object, boolean isShort) {
        if (object == null || TextUtils.isEmpty(object.toString())) {
            return;
        }

        if (DeviceUtils.isOppo()) {
            // This branch always uses the short duration, whatever isShort says.
            Toast toast = Toast.makeText(AppCore.getApplication(), object.toString(), Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);            return;
        }

        if ((DeviceUtils.isXiaomi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) || AppUtils.getUiMode() == 1) {//特殊机型或特定模式
            showCustomToast(object, isShort);
        } else {//继续通用判断
            showSuperToast(object, isShort);
        }


    }

    public void showCustomToast(Object object, boolean isShort) {
        // Rebuilt only when there is no toast yet or it has no view.
        if (toast == null || toast.getView() == null) {
            toast = new Toast(AppCore.getApplication());
            toast.setView(LayoutInflater.from(AppCore.getApplication()).inflate(R.layout.view_toast, null));
        }
        TextView textView = toast.getView().findViewById(R.id.toast_text);
        textView.setText(object.toString());

        toast.setDuration(isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.show();
        VdsAgent.showToast(toast);    }

    private void showSuperToast(final Object object, final boolean isShort) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Clearing earlier SuperToasts first leaves only the newest message on screen.
                SuperToast.cancelAllSuperToasts();
                SuperToast mSuperToast = new SuperToast(AppCore.getApplication());
                mSuperToast.setText(object.toString());
                mSuperToast.setAnimations(SuperToast.Animations.POPUP);
                // Durations are in milliseconds: 2 s for short and 3.5 s for long.
                mSuperToast.setDuration(isShort ? 2000 : 3500);
                mSuperToast.show();
            }
        });
    }

    public static void showShort(String string) {
        getInstance().show(string, true);
    }

    public static void showLong(String string) {
        getInstance().show(string, false);
    }

    public static void showShort(int resId) {
        showShort(Lang.getString(resId));
    }

    public static void showLong(int resId) {
        showLong(Lang.getString(resId));
    }

    /**
     * The holder class defers creating the instance until getInstance is first called, and class
     * initialisation makes that creation happen once.
     */
    private static final class InstanceHolder {
        static final ToastManager INSTANCE = new ToastManager();
    }
}
