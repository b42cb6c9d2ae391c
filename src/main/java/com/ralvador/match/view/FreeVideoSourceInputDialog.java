/*
 * Bottom-anchored, full-width dialog for entering a free video source URL for one match. The text
 * field is prefilled from the last saved URI, and each text change is saved trimmed under the
 * match id, so the draft outlives the dialog. Submit rejects an empty entry with a toast;
 * otherwise it hands the raw text to the OnSubmitClickCallback and logs a tracking event. Paste
 * fills the field from the clipboard, clear empties it and close dismisses the dialog. The clear
 * and paste controls swap visibility based on the count the length watcher reports.
 */
package com.ralvador.match.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.core.prompt.ToastManager;
import com.ralvador.match.R;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.alvoro.core.Lang;
import com.alvoro.core.TextLengthWatcher;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class FreeVideoSourceInputDialog extends BaseDialog {

    private OnSubmitClickCallback mOnSubmitClickCallback;
    private TournamentDetailActivity mActivity;
    private String mLastFreeSourceUri;
    private View mTvPaste;
    private ImageView mIvClear;
    private String mMatchId;
    private ImageView mIvClose;

    public interface OnSubmitClickCallback {
        /**
         * Receives the untrimmed field text and is called only when that text is non-empty.
         */
        void onSubmitClicked(String url);
    }

    /**
     * The activity serves both as the dialog's context and as the page source for tracking events.
     */
    public FreeVideoSourceInputDialog(TournamentDetailActivity activity, String lastFreeSourceUri, String matchId, OnSubmitClickCallback onSubmitClickCallback) {
        super(activity);
        this.mActivity = activity;
        this.mOnSubmitClickCallback = onSubmitClickCallback;
        this.mLastFreeSourceUri = lastFreeSourceUri;
        this.mMatchId = matchId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_free_video_source_input);
        // Sizing runs after the content is set, and then the window is pinned to the bottom of the
        // screen.
        resetWidth();
        getWindow().setGravity(Gravity.BOTTOM);
        mIvClear = findViewById(R.id.iv_clear);
        mIvClose = findViewById(R.id.iv_close);
        mTvPaste = findViewById(R.id.tv_paste);
        final EditText editText = findViewById(R.id.et_url);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // With no callback set, submit does nothing, not even the empty-text check.
                if (mOnSubmitClickCallback != null) {
                    String url = editText.getText().toString();
                    if (TextUtils.isEmpty(url)) {
                        ToastManager.showShort(Lang.getString(R.string.free_video_empty));
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    mOnSubmitClickCallback.onSubmitClicked(url);
                    // Tracking fires only after the callback has been given a non-empty URL.
                    SensorsTracker.trackBasic(StatEvent.fromPage(mActivity.getMyself()), "community_click", "match_detail_page", "share_live_source_submit", null);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mTvPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                String s = Lang.getClipboardText();
                // An empty clipboard leaves the field untouched and shows a toast; otherwise the
                // clipboard text is put into the field and the paste is tracked.
                if (TextUtils.isEmpty(s)) {
                    ToastManager.showShort(Lang.getString(R.string.free_video_paste_none));
                } else {
                    Lang.setEditText(editText, s);
                    SensorsTracker.trackBasic(StatEvent.fromPage(mActivity.getMyself()), "community_click", "match_detail_page", "share_live_source_copy", null);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                editText.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        editText.addTextChangedListener(new TextLengthWatcher(editText) {
            @Override
            public int getMaxLength() {
                // The watcher works against a 9999-character limit.
                return 9999;
            }

            @Override
            public void onCountChanged(int left) {
                // A positive count shows the clear icon and hides paste; zero or below does the
                // reverse.
                if (left > 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                    mTvPaste.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                    mTvPaste.setVisibility(View.VISIBLE);
                }
                // The draft is saved on every change, trimmed and keyed by match id, so the stored
                // value tracks each edit rather than only what is submitted.
                AppSharePreferences.saveFreeVideoSource(mMatchId, editText.getText().toString().trim());
            }
        });

        // Only a non-empty last URI is placed in the field; otherwise the field starts empty.
        if (!TextUtils.isEmpty(mLastFreeSourceUri)) {
            Lang.setEditText(editText, mLastFreeSourceUri);
        }

    }

    @Override
    public void resetWidth() {
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // Width is the full screen width in pixels and height wraps the content, so the dialog
        // spans edge to edge.
        windowParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(windowParams);
    }
}
