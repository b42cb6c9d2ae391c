/*
 * Shows hot group topics as wrapped text tags. onFinishInflate binds a TagAdapter to a string list
 * this view owns. setupView refills that list from the entities' content and asks the adapter to
 * redraw, so it needs inflation to have happened first.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.view.flowlayout.FlowLayout;
import com.ralvador.core.view.flowlayout.TagAdapter;
import com.ralvador.core.view.flowlayout.TagFlowLayout;
import com.ralvador.news.model.GroupTopicEntity;
import com.ralvador.news.util.DensityUtils;
import com.alvoro.core.Lang;
import com.football.core.R;

import java.util.ArrayList;
import java.util.List;

public class GroupHotTopicView extends LinearLayout {

    private TagFlowLayout mContainerHotWords;
    private TagAdapter<String> mHotWordAdapter;
    private List<String> mDataHotWords = new ArrayList<>();

    public GroupHotTopicView(Context context) {
        super(context);
    }

    public GroupHotTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupHotTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor no container or adapter is created.
        if (isInEditMode()) return;

        mContainerHotWords = findViewById(R.id.tag_layout);
        mHotWordAdapter = new TagAdapter<String>(mDataHotWords) {
            // The margin is converted from 5dp once, when the adapter is created, and reused for
            // every tag.
            int margin = DensityUtils.dip2px(getContext(), 5f);
            @Override
            public View getView(FlowLayout parent, int position, final String data) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);

                // Each tag is a newly inflated label whose root is used directly as a TextView,
                // with a 5dp margin on all sides and a width of at most 15 ems.
                View view = View.inflate(getContext(), R.layout.view_hot_search_word_label, null);
                view.setLayoutParams(lp);
                ((TextView) view).setText(data);
                ((TextView) view).setMaxEms(15);
                return view;
            }
        };

        mContainerHotWords.setAdapter(mHotWordAdapter);
    }

    public void setupView(TagFlowLayout.OnTagClickListener clickListener,
                          List<GroupTopicEntity> hotTopicEntities) {
        // A null or empty list returns early, so the earlier tags and click listener stay in
        // place.
        if (Lang.isEmpty(hotTopicEntities)) {
            return;
        }

        if (mContainerHotWords != null) {
            mContainerHotWords.setOnTagClickListener(clickListener);
        }

        mDataHotWords.clear();
        for (GroupTopicEntity entity : hotTopicEntities) {
            // Null entities are skipped, so the tag positions the listener receives follow the
            // filtered list, not the input list.
            if (null == entity) continue;
            mDataHotWords.add(entity.getContent());
        }
        mHotWordAdapter.notifyDataChanged();
    }
}
