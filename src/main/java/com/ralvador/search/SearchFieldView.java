/*
 * A search bar layout that wires up its inflated children: an edit field, a clear button and a
 * search button. Each text change shows or hides the clear button and passes the current text to
 * an optional listener, while the search button hides the keyboard and asks the listener to
 * finish. The children are looked up in onFinishInflate, so the layout XML must contain the ids
 * search_edit, clear and search_btn.
 */
package com.ralvador.search;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ralvador.news.util.AppUtils;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SearchFieldView extends RelativeLayout implements View.OnClickListener {

    /**
     * Set in onFinishInflate; the watcher and the click handler use it afterwards.
     */
    private EditText mSearchView;

    private RelativeLayout mClearLayout;

    /**
     * Optional callback; every use checks it for null, so the view works without one.
     */
    private OnEditChangeListener mOnEditChangeListener;

    public SearchFieldView(Context context) {
        super(context);
    }

    public SearchFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SearchFieldView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Top padding equal to the status bar height keeps the bar's content below the status bar.
        setPadding(0, AppUtils.getStatusBarHeight(getContext()), 0, 0);
        mClearLayout = findViewById(R.id.clear);
        mClearLayout.setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        mSearchView = findViewById(R.id.search_edit);
        mSearchView.addTextChangedListener(new SearchTextWatcher());
        // Showing the keyboard is delayed by 100 ms, which gives the field time to be attached
        // before it takes input.
        mSearchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showSoftInput(getContext(), mSearchView);
            }
        }, 100L);
        // The edit field gets this click listener too, but onClick takes no action for its id.
        mSearchView.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Instrumentation enter and exit calls wrap the whole handler, so any new branch must stay
        // between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.search_btn) {
            // The keyboard is hidden before the listener is told to finish.
            AppUtils.hideSoftInput(getContext(), mSearchView);
            if (mOnEditChangeListener != null) {
                mOnEditChangeListener.finishSelf();
            }
        } else if (id == R.id.search_edit) {
            // clicks on the edit field itself need no action
        } else if (id == R.id.clear) {
            // Clearing the text runs the watcher with an empty string, which hides the clear
            // button and passes "" to the listener.
            mSearchView.setText("");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnEditChangeListener(OnEditChangeListener onEditChangeListener) {
        mOnEditChangeListener = onEditChangeListener;
    }

    private class SearchTextWatcher implements TextWatcher {

        public SearchTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // With text present the clear button shows and the keyboard is shown again after 100
            // ms; with an empty field it hides.
            if (charSequence.length() > 0) {
                mClearLayout.setVisibility(View.VISIBLE);
                // new Handler() binds to the looper of the current thread, which is the UI thread
                // while text changes are being delivered.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showSoftInput(getContext(), mSearchView);
                    }
                }, 100L);
                if (mOnEditChangeListener != null) {
                    mOnEditChangeListener.onTextChanged(charSequence.toString());
                }
            } else {
                mClearLayout.setVisibility(View.GONE);
                if (mOnEditChangeListener != null) {
                    mOnEditChangeListener.onTextChanged("");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

    }

    /**
     * onTextChanged gets the full current text, "" when the field is empty; finishSelf is called
     * only from the search button.
     */
    public interface OnEditChangeListener {
        public void onTextChanged(String text);
        public void finishSelf();
    }
}
