/*
 * Shows the avatars of users who shared a post in a ten-column grid, with a "已有N人分享了帖子" count
 * above it. setupView keeps two lists. The collapsed one holds up to nine entries, plus a
 * placeholder once there are more. The expanded one, filled only when there are more than nine,
 * holds every entry plus its own placeholder. Tapping the last item when its id is 0 or less swaps
 * between the lists through updateShareView, and tapping any other item opens that user's personal
 * info page. setupView must run before updateShareView, since it creates the adapter.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvador.core.view.recyclerview.SpaceItemDecoration3;
import com.ralvador.news.adapter.GroupShareIconAdapter;
import com.ralvador.news.model.GroupListEntity;
import com.ralvador.news.util.RouterNavigator;
import com.alvoro.core.Lang;
import com.football.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * group中 转发的icon
 */

public class GroupShareIconView extends LinearLayout {

    private RecyclerView mRecyclerView;

    private GroupShareIconAdapter mGroupShareIconAdapter;
    private TextView mShareText;
    private GridLayoutManager mLayoutManager;

    private List<GroupListEntity> mData;

    /**
     * True means the next toggle swaps in mAllData. setupView sets it true and updateShareView
     * flips it.
     */
    private boolean need_show_all;
    private List<GroupListEntity> mAllData = new ArrayList<>();
    private List<GroupListEntity> mLimitData = new ArrayList<>();

    public GroupShareIconView(Context context) {
        this(context, null);
    }

    public GroupShareIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupShareIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mShareText = findViewById(R.id.share_text);
        mRecyclerView = findViewById(R.id.recycler_view);
        // Ten columns per row, so the collapsed state with nine entries plus the placeholder fills
        // exactly one row.
        mLayoutManager = new GridLayoutManager(getContext(), 10);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration3(getContext(), 3, 10));
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Each call flips need_show_all and swaps the adapter to the other list. With the flag true it
     * shows mAllData and clears the flag; with it false it shows mLimitData.
     */
    public void updateShareView() {

        if (!need_show_all) {
            need_show_all = true;
            mGroupShareIconAdapter.setNewData(mLimitData);
        } else {
            need_show_all = false;
            mGroupShareIconAdapter.setNewData(mAllData);
        }
        mGroupShareIconAdapter.notifyDataSetChanged();
    }

    public void setupView(List<GroupListEntity> list) {
        if (Lang.isEmpty(list)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(VISIBLE);
            mData = list;
            mAllData.clear();
            mLimitData.clear();
            // E.g. 12 sharers give mLimitData 10 items (9 plus a show_all false placeholder) and
            // mAllData 13 items (12 plus a show_all true placeholder). With nine or fewer,
            // mLimitData holds them all and mAllData stays empty.
            if (mData.size() > 9) {
                mAllData.addAll(mData);
                mLimitData.addAll(mData.subList(0, 9)); // 超过九个时只显示前九个, 末尾加一个占位项
                GroupListEntity shouqi = new GroupListEntity();
                shouqi.setShow_all(false);
                GroupListEntity zhankai = new GroupListEntity();
                zhankai.setShow_all(true);
                mLimitData.add(shouqi);
                mAllData.add(zhankai);
            } else {
                mLimitData.addAll(mData);
            }

            // The count is the full list size, e.g. 12, however many icons are shown.
            mShareText.setText(Html.fromHtml("已有" + list.size() + "人分享了帖子"));

            // A new adapter is built on every call and starts on the collapsed list.
            mGroupShareIconAdapter = new GroupShareIconAdapter(mLimitData);

            mRecyclerView.setAdapter(mGroupShareIconAdapter);
            need_show_all = true;
            mGroupShareIconAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    final GroupListEntity item = mGroupShareIconAdapter.getItem(position);
                    if (item != null) {
                        // The placeholder is recognized by being last with an id of 0 or less. Any
                        // other item opens the personal info page with its username, id and
                        // avatar.
                        if (position == mGroupShareIconAdapter.getItemCount() - 1 && item.getId() <= 0) {
                            updateShareView();
                        } else {
                            RouterNavigator.openPersonalInfoCenter(getContext(), item.getUsername(), null, String.valueOf(item.getId()), item.getAvatar(), null);
                        }
                    }
                }
            });

        }

    }
}
