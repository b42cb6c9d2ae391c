/*
 * Web title bar like the plain web title view, inflating its own layout with back, break, share
 * and two title views. It adds a follow-count label that takes the share icon's place. All clicks
 * go to one OnWebTitleListener. Tapping the small title toggles between an end ellipsis and a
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

public class WebTitleViewInner extends FrameLayout implements WebTitleViewInterface{

    OnWebTitleListener mListener;

    ImageView mBackView;

    ImageView mBreakView;

    ImageView mShareView;

    TextView mTvBig;

    TextView mTvLittle;

    /**
     * Shares a slot with the share icon: showFollowCount hides the icon, and showShareView hides
     * this label.
     */
    private TextView mFollowCount;

    private boolean mIsTitleMaquee = false;

    public WebTitleViewInner(Context context) {
        super(context);
        init();
    }

    public WebTitleViewInner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebTitleViewInner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public WebTitleViewInner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        View vs = View.inflate(getContext(), R.layout.app_layout_web_title_innner, null);
        addView(vs);

        mBackView = findViewById(R.id.lib_title_web_back);
        mBreakView = findViewById(R.id.lib_title_web_break);
        mShareView = findViewById(R.id.iv_share);
        mTvBig = findViewById(R.id.tv_title_big);
        mTvLittle = findViewById(R.id.tv_title_little);
        mFollowCount = findViewById(R.id.tv_follow_count);

        // No null check, so setListener must come before the user can tap.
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
                // Flips between END and MARQUEE on each tap, starting from END.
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
    public void showShareView(boolean show) {
        if (mShareView != null) {
            mShareView.setVisibility(show ? VISIBLE : GONE);
        }
        // Runs whatever show is, so showShareView(false) after showFollowCount leaves neither the
        // icon nor the count visible.
        mFollowCount.setVisibility(GONE);
    }

    public void showFollowCount(String count, OnClickListener listener) {
        // A null or empty count returns without any change, keeping the earlier icon or count
        // state. Otherwise each call replaces the label's click listener.
        if (!TextUtils.isEmpty(count)) {
            mShareView.setVisibility(GONE);
            mFollowCount.setText(count);
            mFollowCount.setVisibility(VISIBLE);
            mFollowCount.setOnClickListener(listener);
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
