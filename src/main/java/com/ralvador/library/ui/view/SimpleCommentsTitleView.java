/*
 * Adds a comment-count view, a break icon and an optional center logo on top of the back title,
 * and each forwards its clicks to OnSimpleTitleCommentsListener. Construction and setAppearance
 * both feed a TypedArray into one init routine, which runs after the superclass has already added
 * its text and back views. setCommentCount switches the comment view between showing a count,
 * showing a home background and being hidden, and it schedules a margin refresh when the text
 * changes. refresh extends the inherited margin logic so the centered title also clears the
 * comment view, taking whichever side needs more room.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.news.util.DensityUtils;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Adds a comment-count view, a hidden center logo and a break icon, all created only when
 * lib_simple_title_comments names a layout; the logo also needs lib_title_logo_center.
 */
public class SimpleCommentsTitleView extends SimpleBackTitleView{

    private TextView mCommentTextView;
    private FrameLayout mLogo;
    private ImageView mBreak;

    /**
     * This is separate from the superclass field of the same name; setListener fills both with one
     * object.
     */
    OnSimpleTitleCommentsListener mListener;
    /**
     * Reads no attributes, so no comment, logo or break view is created here.
     */
    public SimpleCommentsTitleView(Context context) {
        super(context);
    }

    public SimpleCommentsTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SimpleCommentsTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public SimpleCommentsTitleView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.lib_TitleView_Simple_Comments, 0, 0);
        init(context, ta);
    }

    private void init(Context context, TypedArray ta) {
        if (ta == null) {
            return;
        }
        // comments res
        if(ta.hasValue(R.styleable.lib_TitleView_Simple_Comments_lib_simple_title_comments)) {
            int commentId = ta.getResourceId(R.styleable.lib_TitleView_Simple_Comments_lib_simple_title_comments, 0);
            if (commentId != 0) {
                mCommentTextView = (TextView) LayoutInflater.from(context).inflate(commentId, this, false);
                // Visibility code: -1 gives GONE, 1 gives INVISIBLE, and 0 (the default when the
                // attribute is absent) or any other value gives VISIBLE.
                int visible = ta.getInt(R.styleable.lib_TitleView_Simple_Comments_lib_simple_title_comments_visible, 0);
                if (visible == -1) {
                    mCommentTextView.setVisibility(GONE);
                } else if (visible == 1) {
                    mCommentTextView.setVisibility(INVISIBLE);
                } else {
                    mCommentTextView.setVisibility(VISIBLE);
                }
                // mListener is read at click time, so a listener set after inflation still
                // receives the click.
                mCommentTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        if (mListener != null) {
                            mListener.onCommentsClicked();
                        }
                        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // The center logo is made only when lib_title_logo_center names a layout.
                int logoId = ta.getResourceId(R.styleable.lib_TitleView_Simple_Comments_lib_title_logo_center, 0);
                if (logoId != 0) {
                    mLogo = (FrameLayout) LayoutInflater.from(context).inflate(logoId, this, false);
                    mLogo.setVisibility(View.GONE);
                }

                // The break icon comes from a fixed layout rather than an attribute. Its root must
                // be an ImageView with margin-capable params for the casts below.
                mBreak = (ImageView) LayoutInflater.from(context).inflate(R.layout.lib_item_title_break, this, false);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBreak.getLayoutParams();
                // The 57 dp left offset is converted to pixels for the current screen density
                // before it is applied.
                params.leftMargin = DensityUtils.dp2px(context, 57.0F);
                mBreak.setLayoutParams(params);
                mBreak.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        if (mListener != null) {
                            mListener.onBreakClicked();
                        }
                        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // These children are added after those of the superclass, in the order break,
                // comment, then the logo if one exists.
                addView(mBreak);

                addView(mCommentTextView);
                if (mLogo != null) {
                    addView(mLogo);
                }
            }
        }

        // Recycled on every path past the null check, so each array is consumed exactly once here.
        ta.recycle();
    }

    public TextView getCommentTextView() {
        return mCommentTextView;
    }

    @Override
    public void setAppearance(Context context, @StyleRes int style) {
        super.setAppearance(context, style);
        // Runs after the superclass chain has applied its attributes from the same style. A style
        // that names the comments layout inflates and adds a fresh set of these views.
        TypedArray ta = context.obtainStyledAttributes(style, R.styleable.lib_TitleView_Simple_Comments);
        init(context, ta);
    }

    public void setCommentCount(String commentCount, boolean clear) {
        // Delegates with isHome false, so only the clear flag decides between showing the text and
        // hiding the view.
        setCommentCount(commentCount, false, clear);
    }

    public void setCommentCount(String commentCount, boolean isHome, boolean clear) {
        if (mCommentTextView != null) {
            // The view is forced visible first. The final branch sets INVISIBLE again, so in that
            // case the view ends up hidden but still takes up layout space.
            if (mCommentTextView.getVisibility() != VISIBLE) {
                mCommentTextView.setVisibility(VISIBLE);
            }
            if (isHome) {
                // The home case changes only the background and leaves the text and margins
                // untouched.
                mCommentTextView.setBackgroundResource(R.drawable.lib_icon_share_top);
            } else if (clear) {
                mCommentTextView.setText(commentCount);
                // New text can change the view's width, so the margins are recomputed in a later
                // message-queue pass.
                postRefresh();
            } else {
                mCommentTextView.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void postRefresh() {
        // refresh here dispatches to this class's version, which runs the back-view adjustment
        // first.
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }
    /**
     * Applies the back-view margins through super.refresh, then widens both sides to the comment
     * view's width plus its horizontal margins if that is larger. For example, back 56 and comment
     * 80 give 80 on both sides, while back 56 and comment 40 leave 56.
     */
    public void refresh() {
        super.refresh();
        if (mTextView == null || mCommentTextView == null || !(mTextView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        int margin = mCommentTextView.getWidth();
        if (mCommentTextView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            margin += ((FrameLayout.LayoutParams) mCommentTextView.getLayoutParams()).rightMargin +
                    ((FrameLayout.LayoutParams) mCommentTextView.getLayoutParams()).leftMargin;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTextView.getLayoutParams();
        // When a back view exists, super.refresh has made both margins equal, so checking the
        // right one stands for both.
        if (params.rightMargin < margin) {
            params.leftMargin = margin;
            params.rightMargin = margin;
            mTextView.setLayoutParams(params);
        }
    }

    /**
     * Valid only after the comments layout and the center logo were inflated; otherwise mLogo is null.
     */
    public void setLogoShow(boolean isShow) {
        mLogo.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * This overloads rather than overrides the superclass method. The super call stores the same
     * object at each level of the hierarchy.
     */
    public void setListener(OnSimpleTitleCommentsListener listener) {
        super.setListener(listener);
        this.mListener = listener;
    }

    /**
     * mBreak is created only when the comments layout was inflated, so that attribute must have
     * been applied before this is called.
     */
    public void setBreakShow(boolean isShow) {
        mBreak.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Adds comment and break callbacks to the back and text callbacks.
     */
    public interface OnSimpleTitleCommentsListener extends OnSimpleTitleBackListener {
        /**
         * on comments Clicked;
         */
        void onCommentsClicked();

        void onBreakClicked();
    }

    /**
     * Reuses the back listener's no-op methods and adds empty comment and break callbacks, so
     * subclasses override only what they need.
     */
    public static class EmptyCommentsListener extends EmptyBackListener implements OnSimpleTitleCommentsListener {

        @Override
        public void onCommentsClicked() {

        }

        @Override
        public void onBreakClicked() {

        }

    }
}
