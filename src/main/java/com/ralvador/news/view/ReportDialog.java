/*
 * Lets the user pick one of five report reasons. Each reason row from dialog_report sends a fixed
 * code to ReportListener: reason_a through reason_e give 1 through 5. The cancel button cancels
 * the dialog. A reason click only calls the listener and does not close the dialog itself.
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ReportDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Must not be null, since onClick calls it for every reason click without a check.
     */
    private ReportListener mListener;
    private TextView mReasonOne;
    private TextView mReasonTwo;
    private TextView mReasonThree;
    private TextView mReasonFour;
    private TextView mReasonFive;
    private Button mCancle;

    public ReportDialog(Context context, ReportListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report);
        mReasonOne = findViewById(R.id.reason_a);
        mReasonTwo = findViewById(R.id.reason_b);
        mReasonThree = findViewById(R.id.reason_c);
        mReasonFour = findViewById(R.id.reason_d);
        mReasonFive = findViewById(R.id.reason_e);
        mCancle = findViewById(R.id.cancel);
        mReasonOne.setOnClickListener(this);
        mReasonTwo.setOnClickListener(this);
        mReasonThree.setOnClickListener(this);
        mReasonFour.setOnClickListener(this);
        mReasonFive.setOnClickListener(this);
        mCancle.setOnClickListener(this);
        // Runs last, after the content view is set and all six click listeners are attached.
        resetWidth();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.reason_a) {
            mListener.onReport(1);
        } else if (v.getId() == R.id.reason_b) {
            mListener.onReport(2);
        } else if (v.getId() == R.id.reason_c) {
            mListener.onReport(3);
        } else if (v.getId() == R.id.reason_d) {
            mListener.onReport(4);
        } else if (v.getId() == R.id.reason_e) {
            mListener.onReport(5);
        } else if (v.getId() == R.id.cancel) {
            cancel();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * type is the reason code, 1 to 5, chosen in onClick.
     */
    public interface ReportListener {
        public void onReport(int type);
    }
}
