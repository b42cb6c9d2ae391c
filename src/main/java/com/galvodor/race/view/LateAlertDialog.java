/*
 * Shows a single-button notice dialog with an optional title and content. onCreate inflates the
 * layout, binds the views and makes both the close icon and the OK button dismiss the dialog by
 * default. The chainable setters only act once those views are bound, so they must be called after
 * onCreate has run. setConfirmButton swaps the default OK handler for one that dismisses and then
 * calls the caller's listener.
 */
package com.galvodor.race.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;
import com.galvodor.news.R;

public class LateAlertDialog extends BaseDialog {

    TextView tv_title;
    TextView tv_content;
    Button btn_ok;

    public LateAlertDialog(Context context) {
        super(context);
    }

    public LateAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public LateAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.race_layout_dialog);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        btn_ok = findViewById(R.id.btn_ok);

        // The close icon's id comes from another module's R class; the icon isn't kept in a field,
        // so its dismiss-only handler can't be changed later.
        findViewById(com.football.core.R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Default handler, so OK still closes the dialog when setConfirmButton is never called; a
        // later setConfirmButton call replaces it.
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Overloads Dialog.setTitle, and a String argument picks this version, which writes into the
     * layout's own title view rather than the window title; null or empty text hides that view.
     */
    public LateAlertDialog setTitle(String text) {
        if(null != tv_title) {
            if(TextUtils.isEmpty(text)) {
                tv_title.setVisibility(View.GONE);
            } else {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(text);
            }
        }
        return this;
    }

    /**
     * Null or empty text hides the content view; any other text shows it and sets it. The dialog
     * is returned for chaining.
     */
    public LateAlertDialog setContent(String text) {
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
     * Installs a handler that dismisses first and then calls listener when it is non-null,
     * overriding the default handler set in onCreate.
     */
    public LateAlertDialog setConfirmButton(String text, final View.OnClickListener listener) {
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
}
