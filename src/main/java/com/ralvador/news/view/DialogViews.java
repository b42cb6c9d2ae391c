/*
 * Supplies the pieces from which the code-built dialogs are assembled: a vertical white card, a
 * centered title, a message, and a horizontal row whose text buttons share its width equally.
 * button adds itself to the given row, but callers must add the texts and the finished row to the
 * card themselves.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 代码拼出的对话框用的几种控件：白色圆角卡片、标题、正文、底部按钮行。
 */
public final class DialogViews {

    private DialogViews() {
    }

    static int dp(Context context, float value) {
        // Converts dp to whole pixels with rounding: 9 dp at density 1.5 gives 13.5 + 0.5 = 14
        // pixels.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 竖向排列的白色圆角卡片 */
    public static LinearLayout card(Context context) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(context, 20);
        // Bottom padding is 8 dp against 20 on the other sides; the buttons below add 12 dp of
        // vertical padding of their own.
        card.setPadding(padding, padding, padding, dp(context, 8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        card.setBackground(background);
        return card;
    }

    /** 居中的粗体标题 */
    public static TextView title(Context context, CharSequence text) {
        TextView title = new TextView(context);
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.getPaint().setFakeBoldText(true);
        title.setGravity(Gravity.CENTER);
        title.setText(text);
        return title;
    }

    /** 正文 */
    static TextView message(Context context, CharSequence text) {
        TextView message = new TextView(context);
        message.setTextColor(0xFF666666);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setLineSpacing(0, 1.2f);
        message.setPadding(0, dp(context, 12), 0, dp(context, 12));
        message.setText(text);
        return message;
    }

    /** 底部的文字按钮，加进 row（横向 LinearLayout）里平分宽度 */
    public static TextView button(Context context, LinearLayout row, CharSequence text, boolean primary, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Primary buttons are green and the others gray.
        button.setTextColor(primary ? 0xFF16B13A : 0xFF999999);
        int padding = dp(context, 12);
        button.setPadding(0, padding, 0, padding);
        button.setOnClickListener(listener);
        // Zero width with weight 1 splits the row equally among its buttons, so two buttons get
        // half each.
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /** 横向的按钮行 */
    public static LinearLayout buttonRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }
}
