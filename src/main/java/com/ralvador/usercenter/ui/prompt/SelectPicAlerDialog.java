/*
 * Builds a bottom sheet for choosing where a picture comes from, entirely in code: a grey title,
 * then three clickable rows in a vertical white LinearLayout. Each row dismisses the dialog before
 * running its action, so a subclass's takePhoto or useNativeGalley runs with the sheet already
 * closing.
 */
package com.ralvador.usercenter.ui.prompt;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;

/**
 * 选择图片来源的底部菜单：标题下面“拍照”“从相册选择”“取消”三项，选中后关闭并回调。
 */
public abstract class SelectPicAlerDialog extends BaseDialog {

    public SelectPicAlerDialog(Context context, String title) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // The title gets a null listener, so it is not made clickable. It is then shrunk from 16
        // sp to 13 sp.
        TextView titleView = item(context, title, 0xFF999999, null);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        layout.addView(titleView);
        layout.addView(item(context, "拍照", 0xFF333333, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                takePhoto();
            }
        }));
        layout.addView(item(context, "从相册选择", 0xFF333333, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                useNativeGalley();
            }
        }));
        layout.addView(item(context, "取消", 0xFF999999, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(layout);
    }

    private static TextView item(Context context, String text, int color, View.OnClickListener listener) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(color);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setGravity(Gravity.CENTER);
        // The 14 dp vertical padding is converted to pixels by screen density. For example,
        // density 3 gives (int) 42.0 = 42 px above and below.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        item.setPadding(0, padding, 0, padding);
        if (listener != null) {
            item.setOnClickListener(listener);
        }
        return item;
    }

    @Override
    public void show() {
        super.show();
        // Gravity and size are applied after super.show(), when the window is shown. The sheet
        // sits at the bottom, spans the full width and is only as tall as its rows.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** 选了“拍照” */
    public abstract void takePhoto();

    /** 选了“从相册选择” */
    public abstract void useNativeGalley();
}
