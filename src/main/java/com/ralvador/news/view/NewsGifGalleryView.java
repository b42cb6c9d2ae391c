/*
 * Shows a titled, horizontally scrolling gallery of news entries for one feed item, with an
 * optional pinned marker. setData copies the model's sub-items into a reused list, adding archives
 * first and then a chatroom entry marked as last, and hands it to a GalleryAdapter tied to the
 * current tab id. The title click opens the detail page of the first entry in that list and marks
 * it read. The list is shared state between setData and the click listener, so a click reflects
 * whatever was bound most recently.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.news.adapter.GalleryAdapter;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.model.NewsGifModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ReadRecordUtils;
import com.ralvador.news.util.RouterNavigator;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class NewsGifGalleryView extends LinearLayout {

    private Context mContext;
    private NewsGsonModel mModel;

    private RecyclerView mRecyclerView;
    /**
     * Replaced whenever the tab id changes, because the tab id is passed only through the
     * constructor.
     */
    private GalleryAdapter adapter;
    /**
     * Created once and cleared on every setData, so its contents always match the latest bind.
     */
    private List<NewsGifModel.ArchivesEntity> list;

    private TextView mNewsItemTitle;
    private TextView mNewsTop;
    private String mTabId;


    public NewsGifGalleryView(Context context) {
        this(context,null);
    }

    public NewsGifGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NewsGifGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }


    private void init(){
        View.inflate(mContext,R.layout.item_news_gif_gallery_view,this);
        mRecyclerView = findViewById(R.id.recyclerView);
        mNewsItemTitle = findViewById(R.id.tv_title);
        mNewsItemTitle.setOnClickListener(mOnTitleClickListener);
        mNewsTop = findViewById(R.id.news_top);

        CommonLinearLayoutManager layoutManager = new CommonLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置横向滚动
        mRecyclerView.setLayoutManager(layoutManager);

        list = new ArrayList<>();
        // At this point mTabId is still null, so the first setData with a non-null tab id builds a
        // new adapter.
        adapter = new GalleryAdapter(mContext,mTabId);
        mRecyclerView.setAdapter(adapter);

    }
    public void setData(NewsGsonModel model, String tabId) {
        this.mModel = model;
        // A new adapter is created only on a tab change; rebinding within the same tab reuses the
        // existing one.
        if (!TextUtils.equals(mTabId, tabId)) {
            adapter = new GalleryAdapter(mContext, tabId);
            mRecyclerView.setAdapter(adapter);
        }
        this.mTabId = tabId;
        list.clear();
        // A null model empties the gallery and returns without touching the title or pinned views.
        if (null == mModel) {
            adapter.setData(list);
            return;
        }

        if (mModel.isTop()) {
            mNewsTop.setVisibility(View.VISIBLE);
            AppUtils.applyLabelColor(mContext, mNewsTop, mModel.top_color, false);
        } else {
            mNewsTop.setVisibility(View.GONE);
        }


        mNewsItemTitle.setText(TextUtils.isEmpty(model.title) ? "" : model.title);
        if (null != mModel.sub_items) {
            if (null != mModel.sub_items.archives && !mModel.sub_items.archives.isEmpty()) {
                for (int i = 0; i < mModel.sub_items.archives.size(); i++) {
                    list.add(mModel.sub_items.archives.get(i));
                }
            }
            if (null != mModel.sub_items.chatroom) {
                mModel.sub_items.chatroom.isLast = true;//标记是列表最后一项
                list.add(mModel.sub_items.chatroom);
            }
        }
        adapter.setData(list);
        // Resets the horizontal scroll so a reused view starts at the first entry.
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Enter and exit instrumentation calls bracket the handler so the click is reported even when
     * nothing is opened.
     */
    private OnClickListener mOnTitleClickListener = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            // Only the first entry is used; with an empty list or an entry without an id the click
            // does nothing else.
            NewsGifModel.ArchivesEntity model = list.isEmpty() ? null : list.get(0);
            if (model != null && !TextUtils.isEmpty(model.id)) {
                ReadRecordUtils.markRead(mContext, model.id);
                // The describe text of position 0 is marked selected directly only if that child
                // is currently laid out; otherwise it picks up the read state when next bound.
                View view = mRecyclerView.getLayoutManager().findViewByPosition(0);
                if (view != null) {
                    TextView textview = view.findViewById(R.id.tv_describe);
                    if (null != textview) {
                        textview.setSelected(true);
                    }
                }
                Intent intent = RouterNavigator.buildNewsDetailIntent(mContext, new NewsExtraModel.Builder().newsId(list.get(0).id).navigationStartTime(System.currentTimeMillis()).build());
                mContext.startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }};

}
