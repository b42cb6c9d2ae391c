/*
 * Horizontal row of text tabs inside a FrameLayout. Each tab is a text view with a 2dp green
 * underline at its bottom centre. setupData rebuilds all tabs from a list of names and selects
 * one. mTabViews and mLineViews are parallel lists indexed by tab position, which setItemSelected
 * and updateTabNames use. Tab clicks only report the index to the listener, so the caller has to
 * call setItemSelected to move the highlight.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.football.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排文字标签页：选中的标签加粗变色并在下面画一条线，点击回调 TabItemLayoutListener。
 * 标签放在 id 为 container 的 LinearLayout 里。
 */
public class TabItemLayout extends FrameLayout {

    /** 点击了第几个标签 */
    public interface TabItemLayoutListener {
        void onItemClicked(int position);
    }

    private static final int COLOR_NORMAL = 0xFF999999;
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_LINE = 0xFF16B13A;

    private final LinearLayout mContainer;
    private final List<TextView> mTabViews = new ArrayList<>();
    private final List<View> mLineViews = new ArrayList<>();
    private TabItemLayoutListener mListener;
    /**
     * Last value passed to setItemSelected, which may be outside the tab range.
     */
    private int mPosition;
    private boolean mWrapContent;

    public TabItemLayout(Context context) {
        this(context, null);
    }

    public TabItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setId(R.id.container);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabItemLayoutListener(TabItemLayoutListener listener) {
        mListener = listener;
    }

    /** 标签平分宽度 */
    public void setupData(List<String> tabs, int position) {
        setupData(tabs, position, false);
    }

    /**
     * @param wrapContent true 时标签按文字宽度从左排，false 时平分宽度
     */
    public void setupData(List<String> tabs, int position, boolean wrapContent) {
        // Set before the tabs are added because addTab reads it to choose the layout params.
        mWrapContent = wrapContent;
        mContainer.removeAllViews();
        mTabViews.clear();
        mLineViews.clear();
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                addTab(tabs.get(i), i);
            }
        }
        // Runs even with a null or empty list, so mPosition is still recorded.
        setItemSelected(position);
    }

    private void addTab(String name, final int index) {
        Context context = getContext();
        int padding = dp(12);
        FrameLayout tab = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setText(name);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setPadding(padding, 0, padding, 0);
        tab.addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View line = new View(context);
        line.setBackgroundColor(COLOR_LINE);
        tab.addView(line, new LayoutParams(dp(20), dp(2), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClicked(index);
                }
            }
        });
        // Wrap mode sizes each tab to its text plus 12dp side padding. Otherwise every tab gets
        // weight 1 and zero width, so they share the row equally.
        LinearLayout.LayoutParams params = mWrapContent
                ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        mContainer.addView(tab, params);
        mTabViews.add(text);
        mLineViews.add(line);
    }

    /** 只换标签文字，选中的不变 */
    public void updateTabNames(List<String> tabs) {
        if (tabs == null) {
            return;
        }
        // Renames only as many tabs as both lists cover; extra names are ignored and tabs without
        // a name keep their old text.
        for (int i = 0; i < tabs.size() && i < mTabViews.size(); i++) {
            mTabViews.get(i).setText(tabs.get(i));
        }
    }

    /** 换标签文字，每个标签名后面跟上对应的数量 */
    public void updateTabNames(List<String> tabs, List<String> counts) {
        if (tabs == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            // A tab without a matching count keeps its plain name. With tabs ["News","Video"] and
            // counts ["12"], the result is ["News 12","Video"].
            names.add(counts != null && i < counts.size() ? tabs.get(i) + " " + counts.get(i) : tabs.get(i));
        }
        updateTabNames(names);
    }

    /** 选中第几个标签（不回调监听） */
    public void setItemSelected(int position) {
        mPosition = position;
        // A position with no tab leaves every tab unselected with its underline hidden. INVISIBLE
        // keeps each underline's space, so the text does not shift.
        for (int i = 0; i < mTabViews.size(); i++) {
            boolean selected = i == position;
            TextView text = mTabViews.get(i);
            text.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            text.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mLineViews.get(i).setVisibility(selected ? VISIBLE : INVISIBLE);
        }
    }

    /** 当前选中的位置 */
    public int getPosition() {
        return mPosition;
    }

    private int dp(float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel; 2dp at density 1.75 is 3.5 +
        // 0.5, which gives 4.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
