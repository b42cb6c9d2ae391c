/*
 * Builds a two-part toolbar for a composer. The top bar holds optional tool buttons on the left
 * and an expression toggle on the right, and beneath it sits an expression panel 220 dp high that
 * starts hidden. Pages add tool buttons with the add…ToolType methods and handle their clicks
 * through the returned views or their ids. Opening or closing the panel is reported to the
 * listener, which also supplies the input field and decides whether the toggle shows, so
 * setEnterToolsViewListener should come before initExpression.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.football.core.R;
import com.ralvador.news.view.expression.ExpressionSelectView;

/**
 * 发布页输入框下面的工具栏：按需加入 @、图片、拍照、视频、链接、阵容等按钮（id 为 item_enter_tool_*，
 * 点击由页面处理），右边是表情按钮，点开下面的表情面板。
 */
public class EnterControlView extends LinearLayout {

    /** 工具栏需要页面提供的东西 */
    public interface EnterToolsViewListener {
        /** 表情面板打开时不能右滑关闭页面（isLeft 为 false），收起后恢复 */
        void onSlide(boolean isLeft);

        /** 表情插入的输入框 */
        EditText getEnterEditTextView();

        /** 是否提供表情 */
        boolean getExpressiongTotal();
    }

    private final LinearLayout mToolsLayout;
    private final ImageView mExpressionButton;
    private final ExpressionSelectView mExpressionSelectView;
    private EnterToolsViewListener mListener;

    public EnterControlView(Context context) {
        this(context, null);
    }

    public EnterControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mToolsLayout = new LinearLayout(context);
        mToolsLayout.setOrientation(HORIZONTAL);
        // Zero width with weight 1 lets the tool area take all the space left of the expression
        // button, which keeps that button at the right edge.
        bar.addView(mToolsLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mExpressionButton = newToolButton(android.R.drawable.ic_menu_edit);
        mExpressionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel field is read at click time, after the constructor has assigned it
                // below.
                showExpressionSelectView(mExpressionSelectView.getVisibility() != VISIBLE);
            }
        });
        bar.addView(mExpressionButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mExpressionSelectView = new ExpressionSelectView(context);
        mExpressionSelectView.setVisibility(GONE);
        // 220 dp is converted to pixels by truncation, for example 605 px at density 2.75.
        addView(mExpressionSelectView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (220 * getResources().getDisplayMetrics().density)));
    }

    private ImageView newToolButton(int icon) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(icon);
        button.setScaleType(ImageView.ScaleType.CENTER);
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        button.setLayoutParams(new LayoutParams(size, size));
        return button;
    }

    private View addTool(int id, int icon) {
        // Each tool is added at most once: a second call with the same id returns the existing
        // button, and buttons appear in the order of their first calls.
        View existing = mToolsLayout.findViewById(id);
        if (existing != null) {
            return existing;
        }
        ImageView button = newToolButton(icon);
        button.setId(id);
        mToolsLayout.addView(button);
        return button;
    }

    public View addAtToolType() {
        return addTool(R.id.item_enter_tool_at, android.R.drawable.ic_menu_add);
    }

    public View addPhotoToolType() {
        return addTool(R.id.item_enter_tool_photo, android.R.drawable.ic_menu_gallery);
    }

    public View addCameraToolType() {
        return addTool(R.id.item_enter_tool_camera, android.R.drawable.ic_menu_camera);
    }

    public View addVideoToolType() {
        return addTool(R.id.item_enter_tool_video, android.R.drawable.ic_media_play);
    }

    public View addLinkToolType() {
        return addTool(R.id.item_enter_tool_link, android.R.drawable.ic_menu_share);
    }

    public View addBattleToolType() {
        return addTool(R.id.item_enter_tool_battle, android.R.drawable.ic_menu_sort_by_size);
    }

    public void setEnterToolsViewListener(EnterToolsViewListener listener) {
        mListener = listener;
    }

    /** 按页面是否提供表情决定显示表情按钮 */
    public void initExpression() {
        // Without a listener the toggle is shown.
        showExpressionImageView(mListener == null || mListener.getExpressiongTotal());
    }

    /** 表情按钮是否显示 */
    public void showExpressionImageView(boolean show) {
        mExpressionButton.setVisibility(show ? VISIBLE : GONE);
    }

    /** 打开或收起表情面板 */
    public void showExpressionSelectView(boolean show) {
        mExpressionSelectView.setVisibility(show ? VISIBLE : GONE);
        if (mListener != null) {
            // Opening the panel passes false to onSlide and closing passes true; opening also
            // moves focus to the listener's input field when there is one.
            mListener.onSlide(!show);
            EditText editText = mListener.getEnterEditTextView();
            if (show && editText != null) {
                editText.requestFocus();
            }
        }
    }

    /** 收起表情面板 */
    public void hideExpressionSelect() {
        // Acts only while the panel is open, so onSlide is not called when nothing would change.
        if (mExpressionSelectView.getVisibility() == VISIBLE) {
            showExpressionSelectView(false);
        }
    }
}
