/*
 * Two-button confirmation dialog whose title, content and button labels are set through chainable
 * setters once onCreate has bound the views. A tap on either button first reports to the
 * listener's onConfirm or onCancel, then cancels the dialog. The title keeps the visibility the
 * layout gives it until setTitle shows it.
 */
package com.ralvador.core.prompt;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NewConfirmDialog extends BaseDialog implements View.OnClickListener {

    private ConfirmDialogListener mListener;
    Button mConfirm;
    TextView mContent;
    Button mCancel;
    private TextView mTitle;

    public interface ConfirmDialogListener {
        void onConfirm(View v);

        void onCancel(View v);
    }


    public NewConfirmDialog(Context context, ConfirmDialogListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_new);
        mConfirm = findViewById(R.id.confirm);
        mContent = findViewById(R.id.content);
        mCancel = findViewById(R.id.cancel);
        mTitle = findViewById(R.id.title);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        resetWidth();
    }

    /**
     * Content is parsed as HTML, so markup in the string is rendered. setContentAndPadding instead
     * sets the text as written and adds 50 px of padding above and below.
     */
    public NewConfirmDialog setContent(String content) {
        mContent.setText(Html.fromHtml(content));
        return this;
    }

    public NewConfirmDialog setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public void setContentAndPadding(String content) {
        mContent.setPadding(0, 50, 0, 50);
        mContent.setText(content);
    }

    public String getContent() {
        return mContent.getText().toString();
    }


    /**
     * Setting a label also makes its button visible, which undoes an earlier showConfirm(false) or
     * showCancel(false).
     */
    public NewConfirmDialog setConfirm(String text) {
        mConfirm.setText(text);
        showConfirm(true);
        return this;
    }

    public NewConfirmDialog setCancel(String text) {
        mCancel.setText(text);
        showCancel(true);
        return this;
    }

    public NewConfirmDialog showConfirm(boolean show) {
        mConfirm.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public NewConfirmDialog showCancel(boolean show) {
        mCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        // Dispatch is by view id. mListener is called without a null check, so a listener must be
        // supplied through the constructor or setConfirmDialogListener before a button is tapped.
        int id = view.getId();
        if (id == R.id.confirm) {
            mListener.onConfirm(view);
        } else if (id == R.id.cancel) {
            mListener.onCancel(view);
        }
        cancel();
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only the two labels are applied, and button visibility is left as it was.
     */
    public void setCancleAndConfirmBtnStyle(String cancelStr, String confirmStr, int cancelBg, int confirnBg) {
        mCancel.setText(cancelStr);
        mConfirm.setText(confirmStr);
    }

    public void setConfirmDialogListener(ConfirmDialogListener listener) {
        mListener = listener;
    }
}
