/*
 * Builds a dialog card in code, with a message TextView above a confirm TextView that dismisses
 * the dialog on click. Callers set both texts and then call show, which resets the width after the
 * base show.
 */
package com.ralvador.data.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.news.view.DialogViews;

/**
 * 提示说明的对话框：一段说明文字和一个确认按钮，点按钮关闭。
 */
public class GuideDialog extends BaseDialog {

    private final TextView mTitleView;
    private final TextView mConfirmView;

    public GuideDialog(Context context) {
        super(context);
        // The padding is 20 dp in pixels. The button uses half of it at top and bottom, which is
        // 20 px each at density 2.0.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout card = DialogViews.card(context);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(0xFF333333);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleView.setLineSpacing(0, 1.2f);
        // The order of addView sets the layout: the message comes first and the button sits under
        // it.
        card.addView(mTitleView);
        mConfirmView = new TextView(context);
        mConfirmView.setTextColor(0xFF16B13A);
        mConfirmView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mConfirmView.setGravity(Gravity.CENTER);
        mConfirmView.setPadding(0, padding / 2, 0, padding / 2);
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        card.addView(mConfirmView);
        setContentView(card);
    }

    @Override
    public void show() {
        // resetWidth runs after super.show on every showing, not once in the constructor.
        super.show();
        resetWidth();
    }

    /** 说明文字 */
    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /** 按钮文字 */
    public void setConfirmText(String text) {
        mConfirmView.setText(text);
    }
}
