/*
 * A title bar built in code inside a FrameLayout: a left icon button, a centered title with an
 * optional small icon, and a right text button. The left and right buttons start hidden, and
 * setLeftButton or setRightButton show them. All three clickable parts send their clicks to one
 * onClick, which finds the clicked view by identity and calls the matching TitleViewListener
 * method. The title click is further gated by mTitleClickable. Sizes are computed in dp, with a
 * bar height of 48dp.
 */
package com.ralvador.core.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.football.core.R;

/**
 * 老式标题栏：左边返回按钮，中间标题（可带一个小图标），右边文字按钮。
 * 点击通过 TitleViewListener 回调。
 */
public class DeprecatedTitleView extends FrameLayout implements View.OnClickListener {

    /** 标题栏点击回调；右边按钮和标题的点击按需覆写 */
    public interface TitleViewListener {
        void onLeftClicked();

        /**
         * Default empty bodies, so only onLeftClicked must be written.
         */
        default void onRightClicked() {
        }

        default void onTitleClicked() {
        }
    }

    /** 同 TitleViewListener，标题可点 */
    public interface OnTitleViewListener extends TitleViewListener {
    }

    /** 三个回调都不做事的监听，子类只覆写自己关心的 */
    public static class SimpleTitleViewListener implements TitleViewListener {
        /**
         * Leaves the left click empty and takes the empty right and title defaults from the
         * interface.
         */
        @Override
        public void onLeftClicked() {
            // 默认不处理
        }
    }

    private ImageView mLeftButton;
    private LinearLayout mTitleLayout;
    private TextView mTitleText;
    private ImageView mTitleImage;
    private LinearLayout mRightLayout;
    private TextView mRightButton;
    private TitleViewListener mListener;
    /**
     * Also checked in onClick, in addition to the title layout's clickable state.
     */
    private boolean mTitleClickable = true;

    public DeprecatedTitleView(Context context) {
        super(context);
        initView(context);
    }

    public DeprecatedTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DeprecatedTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // 48dp is the bar height; it is also the side of the square left button and the title's
        // side margins.
        int height = dp(48);
        // 白字标题：布局没给底色时用主题色
        if (getBackground() == null) {
            setBackgroundResource(R.color.theme_color);
        }
        mLeftButton = new ImageView(context);
        mLeftButton.setScaleType(ImageView.ScaleType.CENTER);
        mLeftButton.setVisibility(GONE);
        mLeftButton.setOnClickListener(this);
        // The left button is a square, height by height, pinned to the start edge.
        addView(mLeftButton, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));

        mTitleLayout = new LinearLayout(context);
        mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTitleLayout.setGravity(Gravity.CENTER);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.WHITE);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleText.setSingleLine(true);
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        mTitleLayout.addView(mTitleText);
        mTitleImage = new ImageView(context);
        mTitleImage.setVisibility(GONE);
        mTitleLayout.addView(mTitleImage);
        // The listener goes on the title layout, so clicks on the text or the icon both count as a
        // title click.
        mTitleLayout.setOnClickListener(this);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER);
        // The margins equal the left button's width, so the centered title keeps clear of the
        // buttons.
        titleParams.leftMargin = height;
        titleParams.rightMargin = height;
        addView(mTitleLayout, titleParams);

        mRightLayout = new LinearLayout(context);
        mRightLayout.setGravity(Gravity.CENTER);
        mRightLayout.setVisibility(GONE);
        mRightButton = new TextView(context);
        mRightButton.setTextColor(Color.WHITE);
        mRightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightButton.setGravity(Gravity.CENTER);
        int padding = dp(12);
        mRightButton.setPadding(padding, 0, padding, 0);
        mRightLayout.addView(mRightButton);
        // The listener goes on the right layout, not the text, so onClick must compare with
        // mRightLayout.
        mRightLayout.setOnClickListener(this);
        addView(mRightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private int dp(float value) {
        // Rounds to the nearest pixel; for example, 12dp at density 2.625 is 31.5, and adding 0.5
        // gives 32.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    /** 显示左边按钮并设置图标 */
    public void setLeftButton(int resId) {
        mLeftButton.setImageResource(resId);
        mLeftButton.setVisibility(VISIBLE);
    }

    /** 显示右边的文字按钮 */
    public void setRightButton(String text) {
        mRightButton.setText(text);
        mRightLayout.setVisibility(VISIBLE);
    }

    /** 显示右边的文字按钮，带背景 */
    public void setRightButton(String text, int backgroundRes) {
        setRightButton(text);
        // The background is applied to the text view, inside the padding set in initView.
        mRightButton.setBackgroundResource(backgroundRes);
    }

    public View getRightLayout() {
        return mRightLayout;
    }

    /** 标题旁边的小图标（向下的箭头）是否显示 */
    public void showTitleImage(boolean show) {
        mTitleImage.setVisibility(show ? VISIBLE : GONE);
    }

    /** 标题能否点击 */
    public void setTitleClickable(boolean clickable) {
        mTitleClickable = clickable;
        // Turning clickability off here stops the title layout from taking clicks.
        mTitleLayout.setClickable(clickable);
    }

    public void setTitleViewListener(TitleViewListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if (mListener == null) {
            return;
        }
        if (v == mLeftButton) {
            mListener.onLeftClicked();
        } else if (v == mRightLayout) {
            mListener.onRightClicked();
        } else if (v == mTitleLayout && mTitleClickable) {
            mListener.onTitleClicked();
        }
    }
}
