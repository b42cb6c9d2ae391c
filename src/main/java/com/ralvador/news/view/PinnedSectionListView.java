/*
 * List view with pinned section headers. It only forwards every constructor to
 * MatchPinnedSectionListView, and its adapter interface adds nothing to
 * MatchPinnedSectionListAdapter.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分组行固定在顶部的列表，与 MatchPinnedSectionListView 相同：adapter 实现 PinnedSectionListAdapter，
 * isItemViewTypePinned 返回 true 的行滑出顶部后仍固定显示。
 */
public class PinnedSectionListView extends MatchPinnedSectionListView {

    /** 告诉列表哪些行要固定 */
    public interface PinnedSectionListAdapter extends MatchPinnedSectionListAdapter {
    }

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
