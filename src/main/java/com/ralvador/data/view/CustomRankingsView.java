/*
 * Shows ranking tabs loaded from the local ranking database in a RecyclerView grid and tells an
 * OnRankingsListener which tab position to show. onFinishInflate builds a four-column grid.
 * setData loads the list and records the starting index and id. loadDragAdapter then creates the
 * adapter on first use or refreshes it on later calls, so these calls must run in that order.
 * setOnRankSortListener must be called before dealWithRankings or any tap, because the view
 * registers itself as the adapter's click listener and a tap flows through onClick into
 * dealWithRankings.
 */
package com.ralvador.data.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvador.config.TabsRankingDbHelper;
import com.ralvador.core.view.recyclerview.RankingTabItemDivider;
import com.ralvador.data.adapter.RankingTabAdapter;
import com.ralvador.news.model.gson.RankingGsonModel;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * Hosts a four-column grid of ranking tabs; a tapped item's position is passed on to the
 * OnRankingsListener.
 */
@NBSInstrumented
public class CustomRankingsView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = CustomRankingsView.class.getSimpleName();
    private static final float ZOOM_IN_F = (float) 1.2;
    private static final float ZOOM_RESTORE_F = (float) 1.0;

    /**
     * Application context, set only by the attribute constructor, so the view must be inflated
     * from XML for onFinishInflate and setData to work.
     */
    private Context mContext;
    private List<RankingGsonModel> mData;
    private RecyclerView mRecyclerView;
    private RankingTabAdapter mAdapter;

    private int mIndex;                 //触摸的item下标
    private int mCurrentId;
    /**
     * Cleared whenever the adapter is refreshed. When it is true, a non-click dealWithRankings
     * call looks the position up again instead of using the stored index.
     */
    private boolean mItemPosChanged;

    private OnRankingsListener mRankingsListener;

    public CustomRankingsView(Context context) {
        super(context);
    }

    public CustomRankingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context.getApplicationContext();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecyclerView = findViewById(R.id.drag_grid_view);

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        // Items of view type 1002 take one of the four columns, so four of them share a row, and
        // every other type spans all four columns. This reads mAdapter, so it relies on
        // loadDragAdapter having set the adapter before the grid lays out any item.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 4;
                int type = mAdapter.getItemViewType(position);
                switch (type) {
                    case 1002:
                        spanSize = 1;
                        break;
                    default:
                        break;
                }
                return spanSize;
            }
        });

        mRecyclerView.addItemDecoration(new RankingTabItemDivider(mContext, gridLayoutManager, 10, 4));
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    public void setData(int index, int id) {
        mData = TabsRankingDbHelper.loadRankings(mContext);
        mIndex = index;
        mCurrentId = id;
    }

    public void loadDragAdapter() {
        // The first call binds a new adapter that uses this view as its item click listener. Later
        // calls reuse that adapter and push the freshly loaded list into it.
        if (mAdapter == null) {
            mAdapter = new RankingTabAdapter(mContext, this, mData);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mItemPosChanged = false;
            mAdapter.setData(mData);
            mAdapter.notifyDataSetChanged();
        }
    }

    private int getNewPosition() {
        return TabsRankingDbHelper.getRankingIndex(mContext, mCurrentId);
    }

    public void dealWithRankings() {
        dealWithRankings(mIndex, mCurrentId, false);
    }

    /**
     * The listener receives the item position, plus the current moved flag.
     * setOnRankSortListener must be called first.
     */
    public void dealWithRankings(int index, int id, boolean isFromClick) {
        boolean itemPosChanged = mItemPosChanged;
        int position = index;
        // Only a non-click call with the changed flag set reads the position again. With index 3
        // and the flag set, the database index for mCurrentId replaces 3, while a tap always keeps
        // its own position.
        if (itemPosChanged && !isFromClick) {
            position = getNewPosition();
        }
        mRankingsListener.onRankingsResult(position, itemPosChanged);
    }

    public boolean getItemPosChanged() {
        return mItemPosChanged;
    }

    public void setOnRankSortListener(OnRankingsListener listener) {
        this.mRankingsListener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // The item view's tag must hold its adapter position as an Integer, otherwise the unboxing
        // cast fails.
        int pos = (int) v.getTag();
        int id = mAdapter.getItemID(pos);
        dealWithRankings(pos, id, true);
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnRankingsListener {
        void onRankingsResult(int position, boolean isChanged);
    }
}
