/*
 * Shows a status line while a post is being published. The caller updates the text with setContent
 * and toggles the spinner with showProgress, and the cancel button dismisses the dialog before
 * calling onCancel.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;

/**
 * 发布中的进度对话框：一行状态文字（如上传进度），可显示转圈；“取消”关闭并回调 onCancel。
 */
public class CreateThreadDialog extends BaseDialog {

    /** 用户取消发布 */
    public interface DialogListener {
        void onCancel(View v);
    }

    private final TextView mContentView;
    private final ProgressBar mProgressBar;

    public CreateThreadDialog(Context context, final DialogListener listener) {
        super(context);
        LinearLayout card = DialogViews.card(context);
        mProgressBar = new ProgressBar(context);
        // The spinner starts hidden until showProgress(true) is called, and the text starts empty
        // until setContent is called.
        mProgressBar.setVisibility(View.GONE);
        card.addView(mProgressBar);
        mContentView = DialogViews.message(context, "");
        mContentView.setGravity(android.view.Gravity.CENTER);
        card.addView(mContentView);
        LinearLayout row = DialogViews.buttonRow(context);
        DialogViews.button(context, row, "取消", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel(v);
                }
            }
        });
        card.addView(row);
        setContentView(card);
        // Back presses and outside touches do not close it, so apart from the caller dismissing
        // it, the cancel button is the only way out and the only path to onCancel.
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        resetWidth();
    }

    /** 状态文字 */
    public void setContent(String content) {
        mContentView.setText(content);
    }

    /** 是否转圈 */
    public void showProgress(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
