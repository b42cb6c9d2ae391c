/*
 * Payment-success notice with a title, a message and a single "确定" button. The button dismisses
 * the dialog and then calls onConfirm if a listener was given. Touches outside do not close it,
 * and show calls the base class resetWidth once the dialog is showing.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;

/**
 * 支付成功的提示：标题、说明和一个“确定”按钮，点确定回调 onConfirm。
 */
public class ShowPaySuccessDialog extends BaseDialog {

    /** 点了确定 */
    public interface ShowDialogListener {
        void onConfirm(View view);
    }

    private final TextView mTitleView;
    private final TextView mContentView;

    public ShowPaySuccessDialog(Context context, final ShowDialogListener listener) {
        super(context);
        LinearLayout card = DialogViews.card(context);
        mTitleView = DialogViews.title(context, "");
        mContentView = DialogViews.message(context, "");
        card.addView(mTitleView);
        card.addView(mContentView);
        LinearLayout row = DialogViews.buttonRow(context);
        DialogViews.button(context, row, "确定", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so a null listener still closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onConfirm(v);
                }
            }
        });
        card.addView(row);
        setContentView(card);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        resetWidth();
    }

    public void setMyTitle(String title) {
        mTitleView.setText(title);
    }

    public void setContent(String content) {
        mContentView.setText(content);
    }
}
