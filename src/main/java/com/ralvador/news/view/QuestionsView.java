/*
 * Shows a header and a horizontal list of up to two question cards. setData stores the tab id and
 * position that the header click later reports to SensorsTracker, and it hides the header when
 * there is no data. Otherwise it gives each shown card the longest title among them through
 * setTemp_title, then hands the list to QuestionsGalleryAdapter. Tapping the header opens the
 * route "/news/HistoryQuestion" and, when the host context is an IStatPage, marks a click.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.news.IStatPage;
import com.ralvador.news.adapter.QuestionsGalleryAdapter;
import com.ralvador.news.model.NewsQuestionModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class QuestionsView extends LinearLayout {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private RelativeLayout mTitleLayout;
    private QuestionsGalleryAdapter mAdapter;
    private String mTabId;
    private int mPosition;

    public QuestionsView(Context context) {
        this(context, null);
    }

    public QuestionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Inflates the layout into this view; the child lookups below depend on it having run first.
     */
    private void init(){
        View.inflate(mContext, R.layout.questions_view, this);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTitleLayout = findViewById(R.id.title_layout);
        findViewById(R.id.title_layout).setOnClickListener(mOnTitleClickListener);
        CommonLinearLayoutManager mLayoutManager = new CommonLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new QuestionsGalleryAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    private View.OnClickListener mOnTitleClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            ARouter.getInstance().build("/news/HistoryQuestion").navigation();
            // Only contexts that implement IStatPage get the page click marked; others just
            // navigate and track.
            if (getContext() instanceof IStatPage) {
                StatEvent.fromPage((IStatPage) getContext()).markClick();
            }
            SensorsTracker.trackWithIndex(null, "community_click", "ask_main_page", mTabId, "header_ask", null, mPosition);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Stores tabId as text and position first, so the header click tracking has them even when the
     * data turns out to be empty.
     */
    public void setData(NewsGsonModel data, long tabId, int position, boolean test) {
        mTabId = "" + tabId;
        mPosition = position;
        // With no data the title is hidden and the adapter is given an empty list.
        if(data == null || data.getData() == null || data.getData().size() == 0) {
            mTitleLayout.setVisibility(View.GONE);
            mAdapter.setData(new ArrayList<NewsQuestionModel>(), tabId, position);
            return;
        }

        mTitleLayout.setVisibility(View.VISIBLE);
        List<NewsQuestionModel> list = data.getData();
        // Keeps at most the first two questions; subList returns a view over data's list, not a
        // copy.
        if(list.size() > 2) {
            list = list.subList(0, 2);
        }
        dealData(list);
        mAdapter.setData(list, tabId, position);
        // Moves back to the first card so new data is shown from its start.
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Puts the longest title in list on every non-null item. Example: titles "Who wins?" and
     * "Which player scores first?" both get the second one, and with equal lengths the later title
     * wins because the comparison uses <=. Items with a null title are skipped when measuring but
     * still receive the result; if no title is non-null, every item gets an empty string.
     */
    private void dealData(List<NewsQuestionModel> list) {
        String maxTitle = "";
        for (NewsQuestionModel item : list){
            if(item == null || item.getTitle() == null){
                continue;
            }

            maxTitle = maxTitle.length() <= item.getTitle().length() ? item.getTitle() : maxTitle;
        }

        for (NewsQuestionModel item : list){
            if(item == null){
                continue;
            }
            item.setTemp_title(maxTitle);
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
    }
}
