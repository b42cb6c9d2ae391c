/*
 * Dialog with a single "know" button. A tap on it calls the listener's onCancel and then dismisses
 * the dialog through cancel; width is adjusted by resetWidth after the content is set.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.match.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@NBSInstrumented
public class ChatGiftDialog extends BaseDialog implements View.OnClickListener {

    TextView mKnow;
    private ConfirmDialogListener mListener;

    /**
     * The listener is called without a null check, so it must be non-null.
     */
    public ChatGiftDialog(Context context, ConfirmDialogListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_gift);
        mKnow = findViewById(R.id.tv_know);
        mKnow.setOnClickListener(this);
        resetWidth();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.tv_know) {
            mListener.onCancel(v);
        }
        // Runs after the listener on every click, so the dialog always closes.
        cancel();
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface ConfirmDialogListener {
        void onCancel(View v);
    }

}
