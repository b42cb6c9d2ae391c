/*
 * Extends TitleView with a fixed layout that every constructor inflates into the view itself. It
 * then caches the left, left-extra, center, right and right-extra slots by id so subclasses can
 * fill them. Each constructor runs the matching TitleView constructor before inflating, so the
 * parent's setup always comes first. A slot id missing from the layout leaves that field null.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.football.core.R;

/**
 * 首页那种复杂的标题栏：在 TitleView 之上放好左边头像、中间的标题和一排页签、右边的按钮
 * （布局 complex_title_view），子类在构造后直接按 id 取用。
 */
public class ComplexTitleView extends TitleView {

    /** 左边（头像）、左边的附加位、中间（标题和页签）、右边（按钮） */
    protected View mLeftView;
    protected View mLeftViewExtra1;
    protected View mCenterView;
    protected View mRightView;
    /** 右边的附加按钮，按序号从 1 开始 */
    private View mRightViewExtra1;

    public ComplexTitleView(Context context) {
        super(context);
        inflateContent(context);
    }

    public ComplexTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateContent(context);
    }

    public ComplexTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateContent(context);
    }

    public ComplexTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateContent(context);
    }

    private void inflateContent(Context context) {
        // attachToRoot is true, so the inflated views become children of this view, which is why
        // the findViewById calls that follow can find them.
        LayoutInflater.from(context).inflate(R.layout.complex_title_view, this, true);
        mLeftView = findViewById(R.id.complex_left);
        mLeftViewExtra1 = findViewById(R.id.complex_left_extra1);
        mCenterView = findViewById(R.id.complex_center);
        mRightView = findViewById(R.id.complex_right);
        mRightViewExtra1 = findViewById(R.id.complex_right_extra1);
    }

    /** 隐藏右边第 index 个附加按钮（从 1 开始） */
    public void hideRightExtraView(int index) {
        // Only index 1 is handled; any other index, or a layout without that slot, leaves the
        // views unchanged.
        if (index == 1 && mRightViewExtra1 != null) {
            mRightViewExtra1.setVisibility(GONE);
        }
    }
}
