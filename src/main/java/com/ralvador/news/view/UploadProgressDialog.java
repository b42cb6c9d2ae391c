/*
 * Wraps an UploadProgressBar, a message and a cancel label in a dialog that closes on an outside
 * touch. Progress calls are forwarded to the bar, and the bar is shown when the dialog attaches to
 * its window and hidden when it detaches.
 */
package com.ralvador.news.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.football.core.R;

public class UploadProgressDialog extends Dialog {
    UploadProgressBar mProgressView;
    TextView mMessage;
    TextView mCancel;

    public UploadProgressDialog(Context context) {
        super(context, R.style.dialog);
        init();
    }

    private void init() {
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.upload_dialog_progress);
        mProgressView = findViewById(R.id.view_progress);
        mMessage = findViewById(R.id.message);
        mCancel = findViewById(R.id.tv_cancel);
        // The cancel label does nothing until setClickListener supplies a listener, and it closes
        // the dialog only if that listener does so.
        mCancel.setClickable(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check covers attach callbacks that arrive before init has looked up the bar.
        if (mProgressView != null) mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mProgressView != null) mProgressView.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        mMessage.setText(title);
    }

    public void setProgress(int progress) {
        mProgressView.setProgress(progress);
    }

    /**
     * Use this from worker threads; it relies on the bar's postInvalidate.
     */
    public void setProgressNotInUiThread(int progress){
        mProgressView.setProgressNotInUiThread(progress);
    }

    public void setClickListener(View.OnClickListener listener){
        mCancel.setOnClickListener(listener);
    }
}
