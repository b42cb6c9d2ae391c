/*
 * A confirm dialog with a title, content text and confirm and cancel buttons. Its views are looked
 * up in onCreate, so the chaining setters work only after the dialog has been created, usually
 * once it is shown. A click passes the pressed button to the listener, then cancels the dialog,
 * and the click is bracketed by analytics instrumentation calls.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@NBSInstrumented
public class FavConfirmDialog extends BaseDialog implements View.OnClickListener{
    /**
     * Must be non-null before any click, since onClick calls it without a check.
     */
    private ConfirmDialogListener mListener;
    private Button mConfirm;
    private Button mCancel;
    private TextView mTitle;
    private TextView mContent;

    public FavConfirmDialog(Context context, ConfirmDialogListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_fav);
        mConfirm = findViewById(R.id.confirm);
        mCancel = findViewById(R.id.cancel);
        mTitle = findViewById(R.id.title);
        mContent = findViewById(R.id.content_des);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        resetWidth();
    }

    /**
     * Each setter returns this for chaining and needs onCreate to have run, or the view field is
     * still null.
     */
    public FavConfirmDialog setContent(String content){
        mContent.setText(content);
        return this;
    }

    public FavConfirmDialog setTitle(String title){
        mTitle.setText(title);
        return this;
    }

    public FavConfirmDialog showTitle(boolean visible){
        if(visible) {
            mTitle.setVisibility(View.VISIBLE);
        }else{
            mTitle.setVisibility(View.GONE);
        }
        return this;
    }

    public FavConfirmDialog setConfirm(String confirm){
        mConfirm.setText(confirm);
        return this;
    }

    public FavConfirmDialog setCancel(String cancel){
        mCancel.setText(cancel);
        return this;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // 埋点
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // Matches on the view id. The dialog is cancelled after either button, and cancel() also
        // triggers any cancel listener on the Dialog.
        if (v.getId() == R.id.confirm) {
            mListener.onConfirm(v);
        } else if (v.getId() == R.id.cancel) {
            mListener.onCancel(v);
        }
        this.cancel();
        // Closes the instrumentation bracket opened at method entry and must stay last.
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface ConfirmDialogListener{
        void onConfirm(View v);
        void onCancel(View v);
    }
}
