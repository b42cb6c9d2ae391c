/*
 * Modal wait dialog built in code: a spinner on a rounded translucent black card, with an optional
 * white caption below it. The caption is hidden until setTitle receives non-empty text.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;

/**
 * 等待对话框：转圈，setTitle 的文字显示在下面。
 */
public class ProgressDialog extends BaseDialog {

    private final TextView mTitleView;

    public ProgressDialog(Context context) {
        this(context, true);
    }

    /**
     * @param cancelable 能否用返回键或点外面取消
     */
    public ProgressDialog(Context context, boolean cancelable) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Density-scaled. At density 2 the padding is 36px, the corner radius 16px and the
        // caption's top gap 18px.
        int padding = (int) (18 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setPadding(0, padding / 2, 0, 0);
        mTitleView.setVisibility(View.GONE);
        layout.addView(mTitleView);
        setContentView(layout);
        // The same flag controls both the back key and touches outside the dialog.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /** 转圈下面的文字，空则不显示 */
    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle, so the text goes into the caption instead of a window title.
        // Null or empty text hides the caption again.
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }
}
