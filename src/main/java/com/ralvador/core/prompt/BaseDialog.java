/*
 * Dialog base whose three constructors all end in initWindow, so every subclass starts without a
 * title bar and with a transparent window background; resetWidth is an optional sizing step.
 */
package com.ralvador.core.prompt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框基类：没有系统标题，背景透明（由各自的布局画背景），resetWidth 设置宽度。
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        initWindow();
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        initWindow();
    }

    public BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initWindow();
    }

    private void initWindow() {
        // requestWindowFeature must run before any content is set, which holds because it runs in
        // the constructor ahead of a subclass's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** 设置对话框的宽度：屏幕宽度的 4/5 */
    public void resetWidth() {
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer math, multiply first: 1080 px gives 864, and 1081 gives 4324 / 5 = 864.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(lp);
    }
}
