/*
 * Shows a confirm dialog with HTML content and confirm and cancel buttons, sized to seven-ninths
 * of the screen width. The views are looked up in onCreate, so the setters work only after the
 * dialog has been created, for example by show(). A button tap calls the matching listener method
 * and then cancels the dialog.
 */
package com.ralvador.ads.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralvador.ads.sdk.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NewConfirmDialog extends Dialog implements View.OnClickListener {
    Button mConfirm;
    Button mCancel;
    TextView mContent;
    /**
     * Can be replaced through setConfirmDialogListener; while it is null, taps do nothing and
     * leave the dialog open.
     */
    private ConfirmDialogListener mListener;

    public NewConfirmDialog(Context context,
                            ConfirmDialogListener listener) {
        super(context, R.style.ads_style_dialog);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_dialog_confirm_new);
        mConfirm = findViewById(R.id.confirm);
        mContent = findViewById(R.id.content);
        mCancel = findViewById(R.id.cancel);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        resetWidth();
    }

    public NewConfirmDialog setContent(String content) {
        // The text is parsed as HTML, so tags in the content format the text instead of being
        // shown.
        mContent.setText(Html.fromHtml(content));
        return this;
    }

    /**
     * 直接设置dialog的内容文字，并设置padding
     */
    public void setContentAndPadding(String content) {
        // Padding is in pixels, 50 above and below, and it sets any left and right padding to 0.
        mContent.setPadding(0, 50, 0, 50);
        mContent.setText(content);
    }

    public String getContent() {
        return mContent.getText().toString();
    }

    // 使用时，必须调用此方法打开确定按钮
    public NewConfirmDialog setConfirm(String confirm) {
        // Sets the label and also makes the button visible.
        mConfirm.setText(confirm);
        showConfirm(true);
        return this;
    }

    // 使用时，必须调用此方法打开取消按钮
    public NewConfirmDialog setCancel(String cancel) {
        mCancel.setText(cancel);
        showCancel(true);
        return this;
    }

    public NewConfirmDialog showConfirm(boolean show) {
        if (show) {
            mConfirm.setVisibility(View.VISIBLE);
        } else {
            mConfirm.setVisibility(View.GONE);
        }
        return this;
    }

    public NewConfirmDialog showCancel(boolean show) {
        if (show) {
            mCancel.setVisibility(View.VISIBLE);
        } else {
            mCancel.setVisibility(View.GONE);
        }
        return this;
    }


    @Override
    public void onClick(View v) {
        // Without a listener, the tap is ignored and the dialog stays open.
        if (mListener == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.confirm) {
            mListener.onConfirm(v);
        } else if (id == R.id.cancel) {
            mListener.onCancel(v);
        }
        // Cancels after either button, so the callbacks run while the dialog is still showing.
        cancel();
    }

    /**
     * 设置取消按钮和确定按钮的文字
     */
    public void setCancleAndConfirmBtnStyle(String cancelStr, String confirmStr, int cancelTextColor, int confirmTextColor) {
        // Only the labels change, and the buttons keep their current visibility.
        mCancel.setText(cancelStr);
        mConfirm.setText(confirmStr);
    }

    public void setConfirmDialogListener(ConfirmDialogListener listener) {
        this.mListener = listener;
    }

    public void resetWidth() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Uses integer math: a 1080-pixel-wide display gives 1080 * 7 / 9 = 840 pixels.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels * 7 / 9;
        getWindow().setAttributes(params);
    }


    /**
     * Callbacks for the two buttons; each one receives the tapped view.
     */
    public interface ConfirmDialogListener {
        void onConfirm(View view);

        void onCancel(View view);
    }
}
