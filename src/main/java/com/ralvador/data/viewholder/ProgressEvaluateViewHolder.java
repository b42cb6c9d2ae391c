/*
 * Binds one player-rating row in a RecyclerView from a CommentEntity. It shows the left_score_info
 * sub-entry's name and score, plus a bar filled relative to the entity's total score. setViewData
 * must run before any click, because onClick reads the entity, context and position stored there,
 * and setProgress reads mTotalScore set there too. A click on the row logs a tracking event and
 * then opens PlayerEvaluateActivity for that player and option.
 */
package com.ralvador.data.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvador.data.PlayerEvaluateActivity;
import com.ralvador.data.R;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.StringUtils;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@NBSInstrumented
public class ProgressEvaluateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context mContext;
    private CommentEntity mEntity;
    private String mTotalScore;
    private View mItemView;
    private TextView mTitleView;
    private TextView mScoreView;
    private ProgressBar mProgressBar;
    private int mPosition;

    public ProgressEvaluateViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        mTitleView = itemView.findViewById(R.id.tv_item);
        mScoreView = itemView.findViewById(R.id.score);
        mProgressBar = itemView.findViewById(R.id.progress_bar);
        mItemView.setOnClickListener(this);
    }

    public void setViewData(Context context, CommentEntity entity, int position) {
        // A null entity hides the whole row and leaves the previously stored entity, context and
        // position unchanged.
        if (entity == null) {
            mItemView.setVisibility(View.GONE);
            return;
        }
        mItemView.setVisibility(View.VISIBLE);
        mEntity = entity;
        mTotalScore = entity.getTotal_score();
        mContext = context;
        mPosition = position;
        // Clears any fill left over from the row this recycled holder showed before, ahead of
        // applying the new values.
        mProgressBar.setProgress(0);
        if (entity.getLeft_score_info() != null) {
            CommentEntity subEntity = entity.getLeft_score_info();

            mTitleView.setText(TextUtils.isEmpty(subEntity.getName()) ? "" : subEntity.getName());
            // A score that converts to 0 or below is shown as the empty_temporary string instead
            // of the number, so a zero or unparsable score never appears as a value.
            float score = StringUtils.toFloatOrZero(subEntity.getScore());
            mScoreView.setText(score <= 0 ? context.getString(R.string.empty_temporary) : subEntity.getScore() + "");
            AppUtils.setTextColor(mScoreView, subEntity.getFont_color());
            setProgress(context, mProgressBar, subEntity);
        } else {
            mTitleView.setText("");
            mScoreView.setText("");
            mProgressBar.setProgress(0);
        }
    }

    private void setProgress(Context context, ProgressBar progressBar, CommentEntity subEntity) {
        // Both strings are scaled by 10 and truncated to int so one decimal place survives. For
        // example, total "10" and score "8.5" give max 100 and progress 85, and a total of 0 gives
        // a max of 0.
        float totalFloat = StringUtils.toFloatOrZero(mTotalScore);
        float scoreFloat = StringUtils.toFloatOrZero(subEntity.getScore());
        int maxProgress = (int) (totalFloat * 10);
        int progress = (int) (scoreFloat * 10);
        AppUtils.setProgressColor(context, progressBar, subEntity.getColor());
        progressBar.setMax(maxProgress);
        progressBar.setProgress(progress);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // Navigation happens only when the clicked view's id is ll_evaluate; the constructor
        // registered this holder as the item view's listener.
        if (v.getId() == R.id.ll_evaluate) {
            if (mEntity.getLeft_score_info() == null) { // 暂无评分不可编辑评价
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The event carries the player id, the adapter position as a string and the option id,
            // and it is sent before the activity starts.
            com.ralvador.news.util.stats.EventTracker.track(StatEvent.fromContext(mContext).markClick(), "community_click", "player_evaluation_general", "category", mEntity.getPlayer_id(), mPosition + "", mEntity.getLeft_score_info().getOption_id());
            Intent intent = PlayerEvaluateActivity.getIntent(mContext, "source_option", mEntity.getPlayer_id(), mEntity.getLeft_score_info().getOption_id());
            mContext.startActivity(intent);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
