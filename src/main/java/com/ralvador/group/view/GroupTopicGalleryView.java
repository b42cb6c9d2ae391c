/*
 * Shows a horizontal gallery of topics with an optional icon tag and a title. Every constructor
 * chains to the three-argument one, so init runs once per instance. It inflates the layout into
 * this view and wires a horizontal RecyclerView to a GroupGalleryAdapter. setData then fills the
 * view, or hides it, for each entity.
 */
package com.ralvador.group.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.recyclerview.SpaceItemDecoration4;
import com.ralvador.group.adapter.GroupGalleryAdapter;
import com.ralvador.news.model.GroupListEntity;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;

public class GroupTopicGalleryView extends LinearLayout {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private GroupGalleryAdapter mAdapter;
    private SimpleDraweeView mTagView;
    private TextView mTitleView;

    public GroupTopicGalleryView(Context context) {
        this(context, null);
    }

    public GroupTopicGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupTopicGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.group_item_topic_view, this);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTitleView = findViewById(R.id.title);
        mTagView = findViewById(R.id.tag);

        CommonLinearLayoutManager layoutManager = new CommonLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new GroupGalleryAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration4(getContext(), 5, 50));
    }

    public void setData(GroupListEntity entityContent) {
        // A null entity or an empty topic list hides the whole view; a later call with data makes
        // it visible again.
        if (entityContent == null || Lang.isEmpty(entityContent.getTopic_list())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The tag is hidden when the icon text is empty and shown again once an icon arrives, so a
        // reused view does not keep its old tag state.
        if (Lang.isEmptyText(entityContent.getIcon())) {
            mTagView.setVisibility(GONE);
        } else {
            mTagView.setImageURI(AppUtils.toImageUri(entityContent.getIcon()));
            mTagView.setVisibility(VISIBLE);
        }
        // A null title becomes empty text, so a reused view does not keep its previous title.
        mTitleView.setText(Lang.nullToEmpty(entityContent.getTitle()));
        mAdapter.setData(entityContent.getTopic_list());
        // Scrolls back to the first topic so a reused view does not keep the horizontal offset
        // from its previous data.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
    }

}
