/*
 * Dialog with a title, content text and one confirm button. The views are bound in onCreate, so
 * the chained setters work only once the dialog has been created, for example after show(). A
 * click on confirm calls the listener and then cancels the dialog.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@NBSInstrumented
public class GiftDialog extends BaseDialog implements View.OnClickListener {

    TextView mTitleView;
    TextView mContentView;
    TextView mConfirmView;
    private ConfirmDialogListener mListener;

    public GiftDialog(Context context,ConfirmDialogListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift);

        mTitleView = findViewById(R.id.title);
        mContentView = findViewById(R.id.content);
        mConfirmView = findViewById(R.id.confirm);

        mConfirmView.setOnClickListener(this);

        resetWidth();
    }

    public GiftDialog setTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    public GiftDialog setContent(String info) {
        mContentView.setText(info);
        return this;
    }

    public GiftDialog setConfirm(String info) {
        mConfirmView.setText(info);
        return this;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.confirm) {
            // The listener comes from the constructor and must be non-null. It runs before cancel,
            // so it sees the dialog still open.
            mListener.onConfirm(v);
        }
        // Every click that reaches this handler closes the dialog, whether or not it came from
        // confirm.
        cancel();
        NBSActionInstrumentation.onClickEventExit();
    }


    public interface ConfirmDialogListener {
        void onConfirm(View v);
    }

}
