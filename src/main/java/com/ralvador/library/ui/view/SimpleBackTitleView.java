/*
 * Extends the simple title with an optional back button. When lib_simple_title_back names a
 * layout, that layout is inflated as an ImageView, added as a child, and its clicks go to the back
 * listener. Attributes come from XML in the constructors or from a style in setAppearance, and
 * both paths use one TypedArray reader. refresh gives the title text side margins based on the
 * back button's width, and postRefresh defers that work through the view's message queue.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class SimpleBackTitleView extends SimpleTitleView {

    /**
     * Null until a back layout is inflated, so getBackView callers must allow for null.
     */
    ImageView mBackView;
    /**
     * Holds the same object that is also passed up to SimpleTitleView.setListener, typed so that
     * back clicks can be delivered.
     */
    OnSimpleTitleBackListener mListener;

    /**
     * Reads no attributes, so no back view exists unless setAppearance supplies one later.
     */
    public SimpleBackTitleView(Context context) {
        super(context);
    }

    public SimpleBackTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SimpleBackTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public SimpleBackTitleView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // By the time this runs, the superclass constructor has already added its text view from
        // the same attribute set.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.lib_TitleView_Simple_Back, 0, 0);
        init(context, ta);
    }

    /**
     * Used by both construction and setAppearance. It recycles the array on every path past the
     * null check, so callers must not touch it afterwards.
     */
    private void init(Context context, TypedArray ta) {
        if (ta == null) {
            return;
        }
        // back res
        if(ta.hasValue(R.styleable.lib_TitleView_Simple_Back_lib_simple_title_back)) {
            int backId = ta.getResourceId(R.styleable.lib_TitleView_Simple_Back_lib_simple_title_back, 0);
            // A zero id means the attribute held no resource reference, so nothing is inflated.
            if (backId != 0) {
                // Inflated against this parent but not attached, so the layout's own params are
                // kept for addView. The layout's root must be an ImageView or the cast throws.
                mBackView = (ImageView) LayoutInflater.from(context).inflate(backId, this, false);
                mBackView.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        // The listener is read at click time, so setListener works before or after
                        // inflation. With no listener set, only the instrumentation hooks run.
                        if (mListener != null) {
                            mListener.onBackClicked();
                        }
                        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // Each init pass that finds a back layout adds another child and points mBackView
                // at the newest one.
                addView(mBackView);
            }
        }

        ta.recycle();
    }

    public ImageView getBackView() {
        return mBackView;
    }

    @Override
    public void setAppearance(Context context, @StyleRes int style) {
        // The superclass applies its attributes from the style first, and then the back attribute
        // is read from the same style.
        super.setAppearance(context, style);
        TypedArray ta = context.obtainStyledAttributes(style, R.styleable.lib_TitleView_Simple_Back);
        init(context, ta);
    }

    public void setListener(OnSimpleTitleBackListener listener) {
        // Passing the listener up keeps the text-click and base listeners pointing at the same
        // object.
        super.setListener(listener);
        this.mListener = listener;
    }

    public void postRefresh() {
        // Deferral means the width is read later. Before the first layout pass, getWidth returns
        // 0.
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }
    /**
     * Sets both text margins to the back view's width plus its horizontal margins. For example, a
     * 48 px button with left 8 and right 0 gives 56 on each side, which keeps the text centered
     * and clear of the button.
     */
    public void refresh() {
        if (mTextView == null || mBackView == null) {
            return;
        }
        int margin = mBackView.getWidth();
        // The back view's margins are added only when its params are FrameLayout ones; otherwise
        // only its width counts.
        if (mBackView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            margin += ((FrameLayout.LayoutParams) mBackView.getLayoutParams()).rightMargin +
                    ((FrameLayout.LayoutParams) mBackView.getLayoutParams()).leftMargin;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTextView.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        mTextView.setLayoutParams(params);
    }

    /**
     * Adds the back callback to the text-click callback.
     */
    public interface OnSimpleTitleBackListener extends OnSimpleTitleListener {
        /**
         * on back Clicked;
         */
        void onBackClicked();
    }

    /** 只处理返回的监听，同 EmptyBackListener */
    public static class BackClickListener extends EmptyBackListener {
    }

    /**
     * Every callback is a no-op, so callers can subclass this and override only what they need.
     */
    public static class EmptyBackListener implements OnSimpleTitleBackListener {

        @Override
        public void onBackClicked() {

        }

        @Override
        public void onTextClicked() {

        }

        @Override
        public void onTitleClicked() {

        }
    }
}
