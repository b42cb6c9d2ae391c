/*
 * Shows two tag clouds for search: hot words, and size keywords when size search is enabled.
 * onFinishInflate binds the containers and attaches adapters built over the mDataHots and
 * mDataSize lists. setupView therefore only refills those same list objects and calls
 * notifyDataChanged. setEnableSizeSearch touches mLayoutSize, so it needs onFinishInflate to have
 * run first. In layout edit mode nothing is bound.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.view.flowlayout.FlowLayout;
import com.ralvador.core.view.flowlayout.TagAdapter;
import com.ralvador.core.view.flowlayout.TagFlowLayout;
import com.ralvador.news.model.HotWordModel;
import com.ralvador.news.model.HotWordsWrapperModel;
import com.ralvador.news.util.DensityUtils;
import com.alvoro.core.Lang;
import com.football.core.R;

import java.util.ArrayList;
import java.util.List;

/***
 *
 *  热搜
 *
 */
public class HotSearchView extends LinearLayout {
    private View mLayoutHot, mLayoutSize;
    private TagFlowLayout mContainerHotWords;
    private TagFlowLayout mContainerSize;
    /**
     * mDataHotWords keeps the full hot models only when the list comes from hots, so the adapter
     * can read the first one's color. mDataHots holds the strings actually shown, taken from
     * either keywords or hots.
     */
    private List<HotWordModel> mDataHotWords = new ArrayList<>();
    private List<String> mDataSize = new ArrayList<>();
    private List<String> mDataHots = new ArrayList<>();

    private TagAdapter<String> mSizeAdapter;
    private TagAdapter<String> mHotWordAdapter;
    /**
     * Size search starts off, and onFinishInflate also hides its section until it is enabled.
     */
    private boolean mEnableSizeSearch = false;

    public void setEnableSizeSearch(boolean enable) {
        mEnableSizeSearch = enable;
        mLayoutSize.setVisibility(enable ? VISIBLE : GONE);
    }

    public HotSearchView(Context context) {
        super(context);
    }

    public HotSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout preview every field stays null, because none of the lookups or adapters
        // below run.
        if (isInEditMode()) return;
        mLayoutHot = findViewById(R.id.ll_hot_search);
        mContainerHotWords = findViewById(R.id.tfL_hot);
        mHotWordAdapter = new TagAdapter<String>(mDataHots) {
            // The 5 dp margin is converted to pixels once per adapter and applied to all four
            // sides of each tag.
            int margin = DensityUtils.dpToPx(getContext(), 5);

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, margin, margin, margin);
                TextView textView = (TextView) View.inflate(getContext(), R.layout.view_hot_search_word_label, null);
                textView.setLayoutParams(params);
                textView.setText(o);
                // The 15-em cap keeps a single long word from filling a whole row of the flow
                // layout.
                textView.setMaxEms(15);
                // Only the first tag is recolored, and only when the first hot model exists and
                // has a color. In keywords mode mDataHotWords is empty, so no tag is colored.
                if (position == 0 && mDataHotWords != null && mDataHotWords.size() > 0  && mDataHotWords.get(0) != null && !TextUtils.isEmpty(mDataHotWords.get(0).getColor())){
                    textView.setTextColor(Lang.parseColor(mDataHotWords.get(0).getColor()));
                }
                return textView;
            }
        };
        mContainerHotWords.setAdapter(mHotWordAdapter);

        mLayoutSize = findViewById(R.id.ll_size_search);
        mLayoutSize.setVisibility(GONE);
        mContainerSize = findViewById(R.id.flow_layout_size);
        mSizeAdapter = new TagAdapter<String>(mDataSize) {
            int margin = DensityUtils.dpToPx(getContext(), 5);

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, margin, margin, margin);
                TextView textView = (TextView) View.inflate(getContext(), R.layout.view_hot_search_size_label, null);
                textView.setLayoutParams(params);
                textView.setText(o);
                textView.setMaxEms(15);
                return textView;
            }
        };
        mContainerSize.setAdapter(mSizeAdapter);
    }

    public void setupView(TagFlowLayout.OnTagClickListener hotListener, TagFlowLayout.OnTagClickListener sizeListener, HotWordsWrapperModel hotWordModel) {
        // The null check covers a setupView call made while the container is unbound.
        if (mContainerHotWords != null) mContainerHotWords.setOnTagClickListener(hotListener);
        // Both lists are cleared before refilling, so repeated calls replace the tags instead of
        // adding to them.
        mDataHots.clear();
        mDataHotWords.clear();
        // The section hides only when both lists are null. An empty keywords list with null hots
        // leaves the section visible with no tags.
        if (hotWordModel.hots == null && hotWordModel.keywords == null) {
            mLayoutHot.setVisibility(GONE);
        } else {
            mLayoutHot.setVisibility(VISIBLE);
            // Non-empty keywords take priority; hots are used only when keywords are null or
            // empty.
            if (hotWordModel.keywords!=null && hotWordModel.keywords.size()>0){
                mDataHots.addAll(hotWordModel.keywords);
            }else if (hotWordModel.hots != null) {
                mDataHotWords.addAll(hotWordModel.hots);
                for (HotWordModel info: mDataHotWords){
                    // Null hot entries are left out of the shown strings but stay in
                    // mDataHotWords.
                    if (info!=null){
                        mDataHots.add(info.getWord());
                    }
                }
            }
        }
        mHotWordAdapter.notifyDataChanged();

        // When size search is off, this branch is skipped entirely: the size listener, list and
        // visibility are all left as they were.
        if (mEnableSizeSearch) {
            if (mContainerSize != null) mContainerSize.setOnTagClickListener(sizeListener);
            mDataSize.clear();
            // A null keywords_size hides the section, but an empty list shows it with no tags.
            if (hotWordModel.keywords_size == null) {
                mLayoutSize.setVisibility(GONE);
            } else {
                mLayoutSize.setVisibility(VISIBLE);
                mDataSize.addAll(hotWordModel.keywords_size);
            }
            mSizeAdapter.notifyDataChanged();
        }
    }
}
