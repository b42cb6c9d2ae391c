/*
 * Lists feed items for a data page, with an optional first row for a match set through
 * setMatchInfo that shows team names and the score. Feed rows show only the item title, because
 * the image and subtitle are always null. Taps and long presses are routed to OnFeedClickCallback
 * with the adapter position, which counts the match row, and the item found by getItem.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.model.gson.FeedGsonModel;

import java.util.List;

/**
 * 资料库里的动态列表：setMatchInfo 给出的比赛放在最前面（主客队和比分），后面每行一条动态的标题；
 * 点击回调 OnFeedClickCallback.onItemClicked，长按回调 onTranslateClicked（看翻译）。
 */
public class FeedAdapter extends EntityListAdapter<FeedGsonModel> {

    /** 点击一条动态 */
    public interface OnFeedClickCallback {
        void onItemClicked(int position, FeedGsonModel model, View view);

        void onTranslateClicked(int position, FeedGsonModel model, View view);
    }

    private final OnFeedClickCallback mCallback;
    private FeedGsonModel mMatchInfo;

    /** scheme、type、id 是所在页面的来源和资料对象，点击后由页面自己处理，这里不需要 */
    public FeedAdapter(Context context, List<FeedGsonModel> data, OnFeedClickCallback callback, String scheme, String type, String id) {
        // Passes no row listener to the base; this class attaches its own tap and long-press
        // listeners instead. scheme, type and id are not stored.
        super(context, data, null);
        mCallback = callback;
    }

    /** 放在最前面的比赛 */
    public void setMatchInfo(FeedGsonModel matchInfo) {
        mMatchInfo = matchInfo;
        notifyDataSetChanged();
    }

    private int headerCount() {
        // 1 while a match is set, otherwise 0; every index shift below depends on it.
        return mMatchInfo == null ? 0 : 1;
    }

    @Override
    public int getCount() {
        // Counting the match row here means that with only a match and no feed items the count is
        // 1, so the list still shows and the footer follows the match.
        return headerCount() + super.getCount();
    }

    @Override
    public FeedGsonModel getItem(int position) {
        // With a match set, position 0 is the match and position 1 is mEntities[0]; without one,
        // position 1 is mEntities[1].
        if (position < headerCount()) {
            return mMatchInfo;
        }
        int index = position - headerCount();
        return index >= 0 && index < mEntities.size() ? mEntities.get(index) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Type 0 covers both the match row and the feed rows; the footer (100) gets no listeners.
        if (viewType == 0 && mCallback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = positionOf(v);
                    // NO_POSITION (-1) comes back while the row is detached or the layout is
                    // pending, so such taps are dropped.
                    if (position >= 0) {
                        mCallback.onItemClicked(position, getItem(position), v);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = positionOf(v);
                    if (position < 0) {
                        // Returning false leaves the long press unconsumed when there is no
                        // position.
                        return false;
                    }
                    mCallback.onTranslateClicked(position, getItem(position), v);
                    return true;
                }
            });
        }
        return holder;
    }

    private static int positionOf(View row) {
        ViewParent parent = row.getParent();
        // Asks the RecyclerView holding the row for its adapter position; a row with any other
        // parent gives NO_POSITION.
        return parent instanceof RecyclerView ? ((RecyclerView) parent).getChildAdapterPosition(row) : RecyclerView.NO_POSITION;
    }

    @Override
    protected String getImage(FeedGsonModel item) {
        return null;
    }

    @Override
    protected CharSequence getTitle(FeedGsonModel item) {
        // Only the match row with at least one match detail gets the score line, e.g. "A  2 : 1
        // B"; missing scores leave blanks, as in "A   :   B". Otherwise the plain title is used.
        if (item == mMatchInfo && item.getMatch_details() != null && !item.getMatch_details().isEmpty()) {
            MatchEntity match = item.getMatch_details().get(0);
            return match.getTeam_A_name() + "  " + nullToEmpty(match.getFs_A()) + " : " + nullToEmpty(match.getFs_B()) + "  " + match.getTeam_B_name();
        }
        return item.title;
    }

    @Override
    protected CharSequence getSubTitle(FeedGsonModel item) {
        return null;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
