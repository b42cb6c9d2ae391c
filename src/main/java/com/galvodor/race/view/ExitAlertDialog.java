/*
 * Shows a two-button confirm/cancel dialog whose text and handlers come from chainable setters.
 * onCreate inflates the layout, looks up the three views and widens the window. The setters do
 * nothing while those view fields are still null, so they only take effect once onCreate has run,
 * for example after show(). Each button dismisses the dialog before calling the caller's listener.
 */
package com.galvodor.race.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.DeviceUtils;
import com.galvodor.news.R;

public class ExitAlertDialog extends BaseDialog {

    TextView tv_content;
    Button btn_ok;
    Button btn_cancel;

    public ExitAlertDialog(Context context) {
        super(context);
    }

    public ExitAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public ExitAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.race_layout_dialog_2);
        tv_content = findViewById(R.id.tv_content);
        btn_ok = findViewById(R.id.btn_ok);
        btn_cancel = findViewById(R.id.btn_cancel);
        // Runs after setContentView so the width applies to the window that now holds the inflated
        // layout.
        resetWidth();
    }

    /**
     * Sets the window width to the screen width minus 40dp in pixels; for example, on a 1080 px
     * screen where dip2px returns 120, the width becomes 960 px.
     */
    @Override
    public void resetWidth() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = DeviceUtils.getScreenWidth() -DensityUtils.dip2px(getContext(),40);
        this.getWindow().setAttributes(lp);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either hides the content row instead of
     * showing a blank line; otherwise the row is shown and filled, and this is returned for
     * chaining.
     */
    public ExitAlertDialog setContent(String text) {
        if(null != tv_content) {
            if(TextUtils.isEmpty(text)) {
                tv_content.setVisibility(View.GONE);
            } else {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(text);
            }
        }
        return this;
    }

    /**
     * Replaces any earlier click handler on the confirm button with one that dismisses first and
     * then calls listener; a null listener still closes the dialog.
     */
    public ExitAlertDialog setConfirmButton(String text, final View.OnClickListener listener) {
        if(null != btn_ok) {
            btn_ok.setText(text);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if(null != listener)
                        listener.onClick(view);
                }
            });
        }
        return this;
    }

    /**
     * Works like setConfirmButton but for the cancel button: it dismisses first, then calls the
     * listener only when it is non-null.
     */
    public ExitAlertDialog setCancelButton(String text, final View.OnClickListener listener) {
        if(null != btn_cancel) {
            btn_cancel.setText(text);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if(null != listener)
                        listener.onClick(view);
                }
            });
        }
        return this;
    }
}
