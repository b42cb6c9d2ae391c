/*
 * Wraps a MatchLiveView as a list row. setMatchMap passes the match list straight to that view,
 * which does all the drawing.
 */
package com.ralvador.news.holder;

import android.support.v7.widget.RecyclerView;

import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.view.MatchLiveView;

import java.util.List;

public class MatchViewHolder extends RecyclerView.ViewHolder {
    private MatchLiveView mView;
    public MatchViewHolder(MatchLiveView itemView) {
        super(itemView);
        mView = itemView;
    }

    public void setMatchMap(List<MatchEntity> map) {
        mView.setMatchMap(map);
    }
}
