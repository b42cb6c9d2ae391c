/*
 * Shows a progress dialog from ProgressDialog, with the given text passed to setTitle as its
 * prompt.
 */
package com.ralvador.core.prompt;

import android.content.Context;

import com.ralvador.news.view.ProgressDialog;

/**
 * 带文字说明的等待对话框：转圈加一行提示（即 ProgressDialog 设好提示文字）。
 */
public class ProgressContentDialog extends ProgressDialog {

    public ProgressContentDialog(Context context, String content) {
        super(context);
        setTitle(content);
    }
}
