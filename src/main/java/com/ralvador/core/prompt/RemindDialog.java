/*
 * One-button notice dialog whose title, message and confirm label are all fixed at construction.
 * onCreate hides the title or message view when its text is null or empty. It keeps the layout's
 * own button label when no confirm text is given. The button only cancels the dialog.
 */
package com.ralvador.core.prompt;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class RemindDialog extends BaseDialog implements View.OnClickListener {
    private String text;
    private String mConfirmText;
    private String title;
    Button mConfirm;
    TextView mTitle;
    TextView mContent;

    /**
     * Both shorter constructors delegate to the full one, passing null for the missing title and
     * confirm text.
     */
    public RemindDialog(Context context, String text) {
        this(context, text, null, null);
    }

    public RemindDialog(Context context, String text, String title) {
        this(context, text, title, null);
    }

    public RemindDialog(Context context, String text, String title,
            String confirmText) {
        super(context);
        this.text = text;
        this.title = title;
        this.mConfirmText = confirmText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_match_fav);
        mConfirm = findViewById(R.id.confirm);
        mConfirm.setOnClickListener(this);
        mContent = findViewById(R.id.content);
        mTitle = findViewById(R.id.title);
        mContent.setText(text);

        if (!TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        } else {
            mTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(text)) {
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(text);
        } else {
            mContent.setVisibility(View.GONE);
        }

        // A null or empty confirmText keeps the label the layout defines.
        if (!TextUtils.isEmpty(mConfirmText)) {
            mConfirm.setText(mConfirmText);
        }
        resetWidth();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        cancel();
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
    }
}
