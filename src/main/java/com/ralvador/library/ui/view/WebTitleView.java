/*
 * Web page title bar that inflates a fixed layout into itself. It forwards back, break, share and
 * title clicks to one OnWebTitleListener. setText puts the same string in a large and a small
 * title view. Tapping the small title also switches its overflow between an end ellipsis and a
 * marquee.
 */
package com.ralvador.library.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.football.core.R;

public class WebTitleView extends FrameLayout implements WebTitleViewInterface{

    OnWebTitleListener mListener;

    ImageView mBackView;

    ImageView mBreakView;

    ImageView mShareView;

    TextView mTvBig;

    TextView mTvLittle;

    /**
     * false means the small title uses an END ellipsis; the first tap switches it to MARQUEE.
     */
    private boolean mIsTitleMaquee = false;

    public WebTitleView(Context context) {
        super(context);
        init();
    }

    public WebTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public WebTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        View vs = View.inflate(getContext(), R.layout.app_layout_web_title, null);
        addView(vs);

        mBackView = findViewById(R.id.lib_title_web_back);
        mBreakView = findViewById(R.id.lib_title_web_break);
        mShareView = findViewById(R.id.iv_share);
        mTvBig = findViewById(R.id.tv_title_big);
        mTvLittle = findViewById(R.id.tv_title_little);

        // The handlers call mListener without a null check, so setListener must be called before
        // the user can tap any control.
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onBackClicked();
            }
        });

        mBreakView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onBreakClicked();

            }
        });

        mShareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRightClicked();

            }
        });

        mTvLittle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onTitleClicked();
                // Each tap flips the mode, so tapping twice returns the title to an end ellipsis.
                if (mIsTitleMaquee) {
                    mTvLittle.setEllipsize(TextUtils.TruncateAt.END);
                    mIsTitleMaquee = false;
                } else {
                    mTvLittle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    mIsTitleMaquee = true;
                }
            }
        });

    }

    @Override
    public void showBreakView(boolean showBreakView) {
        if (mBreakView != null) {
            mBreakView.setVisibility(showBreakView ? VISIBLE : GONE);
        }
    }

    @Override
    public void showShareView(boolean showShareView) {
        if (mShareView != null) {
            mShareView.setVisibility(showShareView ? VISIBLE : GONE);
        }
    }

    @Override
    public void setText(String text) {
        mTvBig.setText(text);
        mTvLittle.setText(text);
    }

    @Override
    public void setListener(OnWebTitleListener listener) {
        this.mListener = listener;
    }

}
