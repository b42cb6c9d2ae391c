/*
 * A hidden input bar for a video link. onParseReady shows it with an empty field and the keyboard
 * up. Both buttons call close(), which hides the keyboard and the bar, before notifying the
 * listener. A blank entry makes "解析" do nothing, and the bar stays open.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 输入外站视频链接的面板：onParseReady 显示并弹出键盘；点“解析”把链接交给 OnParseListener.onParsing，
 * 点“取消”回调 onParseClose；两者都会收起面板。
 */
public class OutLinkView extends LinearLayout {

    /** 链接输入的结果 */
    public interface OnParseListener {
        void onParsing(String path);

        void onParseClose();
    }

    private final EditText mInput;
    private OnParseListener mListener;

    public OutLinkView(Context context) {
        this(context, null);
    }

    public OutLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xFFFFFFFF);
        mInput = new EditText(context);
        mInput.setHint("粘贴视频链接");
        mInput.setSingleLine(true);
        mInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(button(context, "取消", 0xFF999999, new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (mListener != null) {
                    mListener.onParseClose();
                }
            }
        }));
        addView(button(context, "解析", 0xFF16B13A, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are trimmed, so input made only of spaces counts as
                // empty.
                String path = mInput.getText().toString().trim();
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                // Closing first means the listener runs with the bar already hidden and the
                // keyboard dismissed.
                close();
                if (mListener != null) {
                    mListener.onParsing(path);
                }
            }
        }));
        setVisibility(GONE);
    }

    private static TextView button(Context context, String text, int color, OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        return button;
    }

    public void setOnParseListener(OnParseListener listener) {
        mListener = listener;
    }

    /** 显示面板，清空输入并弹出键盘 */
    public void onParseReady() {
        mInput.setText("");
        setVisibility(VISIBLE);
        // Focus is requested before showSoftInput, since the keyboard attaches to the focused
        // field.
        mInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void close() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The field's window token identifies the window whose keyboard is hidden. If the view
            // is not attached, the token is null.
            imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        }
        setVisibility(GONE);
    }
}
