/*
 * Base of the simple title views. It can inflate a title TextView from the layout named by
 * lib_simple_title_text, fill it from lib_simple_title_text_string, add it as a child and report
 * its clicks to OnSimpleTitleListener. Attributes arrive from XML in the constructors or from a
 * style in setAppearance, and both go through one TypedArray reader. Subclasses read mTextView
 * directly to adjust its margins.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class SimpleTitleView extends TitleView {

    /**
     * Package-visible so subclasses can reposition it. It is null when no text layout was given.
     */
    TextView mTextView;
    OnSimpleTitleListener mListener;

    /**
     * Skips attribute reading, so no text view exists unless setAppearance supplies one.
     */
    public SimpleTitleView(Context context) {
        super(context);
    }

    public SimpleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SimpleTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public SimpleTitleView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Null attributes are checked here before the styled array is obtained.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.lib_TitleView_Simple, 0, 0);
            init(context, ta);
        }
    }

    private void init(Context context, TypedArray ta) {
        if (ta == null) {
            return;
        }

        // text res
        if(ta.hasValue(R.styleable.lib_TitleView_Simple_lib_simple_title_text)) {
            int textId = ta.getResourceId(R.styleable.lib_TitleView_Simple_lib_simple_title_text, 0);
            // The string id is read regardless of the layout but is applied only once a text
            // layout exists; 0 means it is absent.
            int textId2 = ta.getResourceId(R.styleable.lib_TitleView_Simple_lib_simple_title_text_string, 0);
            if (textId != 0) {
                // The layout's root must be a TextView. It is attached through addView below and
                // keeps its own params.
                mTextView = (TextView) LayoutInflater.from(context).inflate(textId, this, false);
                if (textId2 != 0) {
                    mTextView.setText(getResources().getString(textId2));
                }
                mTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        // The listener is read at click time. With no listener set, only the
                        // instrumentation hooks run.
                        if (mListener != null) {
                            mListener.onTextClicked();
                        }
                        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
                    }
                });
                addView(mTextView);
            }
        }
        // Recycled on every path past the null check.
        ta.recycle();
    }

    public TextView getTextView() {
        return mTextView;
    }

    @Override
    public void setAppearance(Context context, @StyleRes int style) {
        // The base TitleView applies the style first. If the style names a text layout, another
        // text view is added and mTextView is replaced.
        super.setAppearance(context, style);
        TypedArray ta = context.obtainStyledAttributes(style, R.styleable.lib_TitleView_Simple);
        init(context, ta);
    }

    public void setText(String text) {
        // Quietly does nothing when no text view was inflated.
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public void setListener(OnSimpleTitleListener listener) {
        // Keeps the base listener and this typed field pointing at the same object.
        super.setListener(listener);
        this.mListener = listener;
    }

    public interface OnSimpleTitleListener extends OnTitleViewListener {
        /**
         * on text Clicked;
         */
        void onTextClicked();
    }

}
