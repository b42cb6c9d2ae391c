/*
 * Shows toasts in the center of the screen and keeps a static list of the toasts it showed, so
 * cancelAllSuperToasts can dismiss them all at once. show adds each Toast to the list and
 * registers a hook that removes it when the toast goes away: a Toast.Callback on Android 11 and
 * later, or a detach listener on the toast's view before that. Every access to the list locks on
 * the list itself, because removal runs inside those callbacks.
 */
package com.alvoro.kit.toast;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 居中显示的提示，可以一次取消全部正在显示的提示。
 */
public class SuperToast {

    /** 出现动画（系统 Toast 统一使用淡入）。 */
    public enum Animations {
        FADE, FLYIN, POPUP, SCALE
    }

    /**
     * Shared by all instances. It holds every toast shown and not yet hidden or cancelled.
     */
    private static final List<Toast> sShowing = new ArrayList<>();

    private final Context mContext;
    private CharSequence mText = "";
    private int mDuration = 2000;
    private Animations mAnimations = Animations.FADE;

    public SuperToast(Context context) {
        // Keeps the application context when there is one, so a toast shown from an activity does
        // not keep that activity reachable.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
    }

    /** 显示时长（毫秒），超过 2 秒用长提示。 */
    public void setDuration(int millis) {
        mDuration = millis;
    }

    public void setAnimations(Animations animations) {
        mAnimations = animations;
    }

    public void show() {
        // Toast has only two lengths, so the millisecond value only chooses between them: 2000 or
        // less gives LENGTH_SHORT, and 2500 gives LENGTH_LONG.
        final Toast toast = Toast.makeText(mContext, mText, mDuration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        synchronized (sShowing) {
            sShowing.add(toast);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            toast.addCallback(new Toast.Callback() {
                @Override
                public void onToastHidden() {
                    forget(toast);
                }
            });
        } else if (toast.getView() != null) {
            toast.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    forget(toast);
                }
            });
        }
        toast.show();
    }

    private static void forget(Toast toast) {
        synchronized (sShowing) {
            sShowing.remove(toast);
        }
    }

    public static void cancelAllSuperToasts() {
        synchronized (sShowing) {
            // Cancels from a copy so the loop does not walk the list it changes. clear then also
            // drops toasts whose hooks never fired.
            for (Toast toast : new ArrayList<>(sShowing)) toast.cancel();
            sShowing.clear();
        }
    }
}
