/*
 * Builds a left–centre–right header on top of SimpleTitleView. init inflates optional left and
 * right layouts, named by the lib_title_lrt_left and lib_title_lrt_right attributes, as children,
 * and sends their clicks to the OnLRTTitleListener. After inflation, refresh runs from a posted
 * message so it can read measured widths. It then gives the inherited title text equal left and
 * right margins, equal to the wider side view plus its horizontal margins, which keeps the text
 * centred. setListener stores the listener here for side clicks and also hands it to the parent.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 左中右式头部
 */
public class LRTTitleView extends SimpleTitleView {

    /**
     * Null until setListener is called, and side clicks are ignored while it is null.
     */
    OnLRTTitleListener mListener;
    /**
     * Stays null when the attribute is missing or resolves to resource id 0. refresh then treats
     * that side as zero width.
     */
    View mLeftView;
    View mRightView;

    public LRTTitleView(Context context) {
        super(context);
        // The code-only constructor has no attributes, so no side views are created.
        init(context, null);
    }

    public LRTTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LRTTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public LRTTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = null;
        if (attrs != null) {
            // With default style attribute and resource both 0, only values given on the XML tag
            // (or its style) are read.
            a = context.obtainStyledAttributes(attrs, R.styleable.lib_TitleView_LRT, 0, 0);
        }

        if (a != null) {
            if (a.hasValue(R.styleable.lib_TitleView_LRT_lib_title_lrt_left)) {
                int layoutId = a.getResourceId(R.styleable.lib_TitleView_LRT_lib_title_lrt_left, 0);
                if (layoutId != 0) {
                    // attachToRoot is false so the inflated view gets layout params generated by
                    // this parent. It is added explicitly below.
                    mLeftView = LayoutInflater.from(context).inflate(layoutId, this, false);
                    mLeftView.setOnClickListener(new OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            // The instrumentation enter and exit calls bracket the listener call,
                            // so the exit call also runs when no listener is set.
                            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(view, this);
                            VdsAgent.onClick(this, view);
                            if (mListener != null) {
                                mListener.onLeftClicked();
                            }
                            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    addView(mLeftView);
                }
            }

            if (a.hasValue(R.styleable.lib_TitleView_LRT_lib_title_lrt_right)) {
                int layoutId = a.getResourceId(R.styleable.lib_TitleView_LRT_lib_title_lrt_right, 0);
                if (layoutId != 0) {
                    mRightView = LayoutInflater.from(context).inflate(layoutId, this, false);
                    mRightView.setOnClickListener(new OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(view, this);
                            VdsAgent.onClick(this, view);
                            if (mListener != null) {
                                mListener.onRightClicked();
                            }
                            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    addView(mRightView);
                }
            }

            // Recycled only after both lookups, and only when attributes were obtained.
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Posted rather than called directly, because widths are still 0 until the first layout
        // pass has run.
        postRefresh();
    }

    /**
     * Public so callers can re-centre the text after showing, hiding or resizing a side view.
     */
    public void postRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    public void refresh() {
        if (mTextView != null) {
            // Ends up holding the larger of the two visible side widths, so both margins match and
            // the text stays centred.
            int leftRight = 0;
            // INVISIBLE or GONE side views count as zero width here.
            if (mLeftView != null && mLeftView.getVisibility() == View.VISIBLE) {
                int width = mLeftView.getWidth();
                // Margins are added only for FrameLayout params. For example, a left view 48 px
                // wide with margins 8 and 8 gives 64, a right view 40 px wide gives 40, and both
                // text margins become 64.
                if (mLeftView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLeftView.getLayoutParams();
                    width = width + params.rightMargin + params.leftMargin;
                }
                leftRight = width;
            }

            if (mRightView != null && mRightView.getVisibility() == View.VISIBLE) {
                int width = mRightView.getWidth();
                if (mRightView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRightView.getLayoutParams();
                    width = width + params.rightMargin + params.leftMargin;
                }
                if (width > leftRight) {
                    leftRight = width;
                }
            }

            // The cast requires the title text's params to be FrameLayout.LayoutParams, otherwise
            // it throws ClassCastException.
            FrameLayout.LayoutParams textLayoutParams = (FrameLayout.LayoutParams) mTextView.getLayoutParams();
            textLayoutParams.leftMargin = leftRight;
            textLayoutParams.rightMargin = leftRight;
            // Re-setting the params is what triggers a new layout pass with the new margins.
            mTextView.setLayoutParams(textLayoutParams);
        }
    }

    @Override
    public void setText(String text) {
        // mTextView comes from the parent and may be null, in which case the text is silently
        // dropped.
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public void setListener(OnLRTTitleListener mListener) {
        // The parent receives it as an OnSimpleTitleListener for its own callbacks, while this
        // class keeps the typed reference for left and right clicks.
        super.setListener(mListener);
        this.mListener = mListener;
    }

    public interface OnLRTTitleListener extends OnSimpleTitleListener {
        void onLeftClicked();

        void onRightClicked();

    }

    /**
     * A do-nothing implementation, so callers can subclass it and override only the callbacks they
     * need.
     */
    public static class EmptyLRTTitleListener implements OnLRTTitleListener {

        @Override
        public void onTextClicked() {

        }

        @Override
        public void onLeftClicked() {

        }

        @Override
        public void onRightClicked() {

        }


        @Override
        public void onTitleClicked() {

        }
    }
}
