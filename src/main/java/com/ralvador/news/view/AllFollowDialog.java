/*
 * Shows a one-button notice after following. Pressing the button dismisses the dialog before
 * calling the listener's onCancel, and with a null listener it only closes.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvador.core.prompt.BaseDialog;

/**
 * 第一次关注频道后的说明：关注的频道会出现在首页的“关注”里。点“知道了”关闭并回调 onCancel。
 */
public class AllFollowDialog extends BaseDialog {

    /** 关闭时回调 */
    public interface ConfirmDialogListener {
        void onCancel(View v);
    }

    public AllFollowDialog(Context context, final ConfirmDialogListener listener) {
        super(context);
        LinearLayout card = DialogViews.card(context);
        card.addView(DialogViews.title(context, "关注成功"));
        card.addView(DialogViews.message(context, "关注的球队和频道会出现在首页的“关注”栏目里，可以随时在这里管理。"));
        LinearLayout row = DialogViews.buttonRow(context);
        DialogViews.button(context, row, "知道了", true, new View.OnClickListener() {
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
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the width is reset on a window that is already showing.
        resetWidth();
    }
}
