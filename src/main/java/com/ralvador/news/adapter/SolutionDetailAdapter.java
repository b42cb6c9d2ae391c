/*
 * Shows a question, its answer and the answer's comments as one list in which each ThreadEntity's
 * own view type decides the row kind. Every data type is drawn by the shared EntityListAdapter
 * row, with texts chosen per type. Changes made through clearList, addData and clearEmptyView end
 * in onListChanged, which tells the page through handleTitle whether a "查看更早的评论" row is present.
 * The page subclasses this to provide loadMoreFromTop and handleTitle, and passes a touch listener
 * that reads a row's position from its tag.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.core.view.recyclerview.PinnedHeaderItemDecoration;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.entity.UserEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 回答详情：问题（类型 1）、回答（2）、“全部评论”标题（3，吸顶）、评论（4）、没有评论的占位（5）、
 * “查看更早的评论”（7，点击回调 loadMoreFromTop）。数据变化时用 handleTitle 告诉页面是否还有更早的评论。
 */
public abstract class SolutionDetailAdapter extends EntityListAdapter<ThreadEntity> implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {

    /**
     * These values come from ThreadEntity.getViewType; answers (2) and comments (4) have no
     * constant and go through the default branches.
     */
    private static final int TYPE_QUESTION = 1;
    private static final int TYPE_COMMENT_TITLE = 3;
    private static final int TYPE_EMPTY = 5;
    private static final int TYPE_LOAD_FROM_TOP = 7;

    private final View.OnTouchListener mOnTouchListener;

    /** scheme、from 是页面的来源，打开作者等页面时由页面处理 */
    public SolutionDetailAdapter(Context context, View.OnTouchListener onTouchListener, String scheme, String from) {
        // Starts from its own empty list so the in-place add and clear calls below work, and
        // passes no row click listener.
        super(context, new ArrayList<ThreadEntity>(), null);
        mOnTouchListener = onTouchListener;
    }

    /** 点了“查看更早的评论” */
    public abstract void loadMoreFromTop();

    /** 列表里是否还有“查看更早的评论” */
    public abstract void handleTitle(boolean hasPrev);

    @Override
    public boolean isPinnedViewType(int viewType) {
        // Only the comment-title type is reported as a pinned header.
        return viewType == TYPE_COMMENT_TITLE;
    }

    public List<ThreadEntity> getList() {
        // Returns the backing list itself; changes made through it skip onListChanged.
        return mEntities;
    }

    public void clearList() {
        mEntities.clear();
        onListChanged();
    }

    public void addData(List<ThreadEntity> list) {
        // A null list or item adds nothing but still triggers onListChanged.
        if (list != null) {
            mEntities.addAll(list);
        }
        onListChanged();
    }

    public void addData(ThreadEntity item) {
        if (item != null) {
            mEntities.add(item);
        }
        onListChanged();
    }

    /** 去掉“没有评论”的占位 */
    public void clearEmptyView() {
        // Removes through the iterator so the list isn't modified during the for-each, and drops
        // every placeholder, not just the first.
        Iterator<ThreadEntity> iterator = mEntities.iterator();
        while (iterator.hasNext()) {
            ThreadEntity item = iterator.next();
            if (item != null && item.getViewType() == TYPE_EMPTY) {
                iterator.remove();
            }
        }
        onListChanged();
    }

    private void onListChanged() {
        // Stops at the first match, e.g. [question, answer, title, load-earlier, comment] reports
        // true; a list without a type-7 row reports false.
        boolean hasPrev = false;
        for (ThreadEntity item : mEntities) {
            if (item != null && item.getViewType() == TYPE_LOAD_FROM_TOP) {
                hasPrev = true;
                break;
            }
        }
        handleTitle(hasPrev);
    }

    @Override
    public int getItemViewType(int position) {
        // Data rows return their stored type; the footer position gives a null item and falls
        // through to the base, which reports 100 when load-more is on.
        ThreadEntity item = getItem(position);
        return item != null ? item.getViewType() : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 数据行都用同一种行（类型不在底部行范围内时交给 EntityListAdapter 按数据行创建）
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType == 100 ? viewType : 0);
        // The touch listener goes on data rows only, never on the footer.
        if (viewType != 100 && mOnTouchListener != null) {
            holder.itemView.setOnTouchListener(mOnTouchListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // 页面的触摸监听按行的 tag（位置）弹出回复、点赞、举报
        holder.itemView.setTag(position);
        ThreadEntity item = getItem(position);
        // Set or cleared on every bind because holders are reused; otherwise a holder that once
        // showed the load-earlier row would keep calling loadMoreFromTop from a comment row.
        if (item != null && item.getViewType() == TYPE_LOAD_FROM_TOP) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMoreFromTop();
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    protected String getImage(ThreadEntity item) {
        UserEntity author = item.getAuthor();
        int type = item.getViewType();
        // An avatar appears only on question, answer and comment rows that have an author; the
        // others get null, which hides the image.
        return type != TYPE_COMMENT_TITLE && type != TYPE_EMPTY && type != TYPE_LOAD_FROM_TOP && author != null ? author.getAvatar() : null;
    }

    @Override
    protected CharSequence getTitle(ThreadEntity item) {
        // Types 1, 3 and all unnamed types show the content; types 5 and 7 show fixed text.
        switch (item.getViewType()) {
            case TYPE_QUESTION:
                // 问题行的文字放在 content 里（SolutionDetailActivity.addQuestionItem）
                return item.getContent();
            case TYPE_COMMENT_TITLE:
                return item.getContent();
            case TYPE_EMPTY:
                return "暂无评论";
            case TYPE_LOAD_FROM_TOP:
                return "查看更早的评论";
            default:
                return item.getContent();
        }
    }

    @Override
    protected CharSequence getSubTitle(ThreadEntity item) {
        int type = item.getViewType();
        // For name N and time T the subtitle is "N  T"; with no author it is just T, and with
        // neither it is "", which hides the line.
        if (type == TYPE_COMMENT_TITLE || type == TYPE_EMPTY || type == TYPE_LOAD_FROM_TOP) {
            return null;
        }
        UserEntity author = item.getAuthor();
        String name = author == null || author.getUsername() == null ? "" : author.getUsername();
        String time = item.getCreated_at() == null ? "" : item.getCreated_at();
        return TextUtils.isEmpty(name) ? time : name + "  " + time;
    }
}
