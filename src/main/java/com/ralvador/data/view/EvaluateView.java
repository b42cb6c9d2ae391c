/*
 * Shows a player evaluation summary: a title, an overall score, a comment count, and one row per
 * evaluation option with its own score, count and progress bar. Each bar is scaled against the
 * overall total score. setData fills the header, stores the entity, listener and total score, then
 * rebuilds the option rows, and a null entity hides the whole view. Tapping an option row copies
 * the player's details from the stored summary into that option, passes it to
 * EvaluateClickListener and records an analytics click event. The context used for strings and
 * inflation is set only by the attribute constructor, so the view must be inflated from XML.
 */
package com.ralvador.data.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.data.R;
import com.ralvador.news.IStatPage;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.StringUtils;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class EvaluateView extends RelativeLayout {
    private LinearLayout mEvaluateLayout, mContainerLayout;
    private TextView mPassView, mScoreView, mEvaluateCountView;
    private CommentEntity mEntity;
    /**
     * Integer part of the summary's total score, so "9.5" becomes 9. setData sets it before the
     * rows are built, and it scales every row's progress bar.
     */
    private int mTotalScore;

    /**
     * Invoked by a row tap only when setData has stored both a summary and a listener.
     */
    public EvaluateClickListener mEvaluateClickListener;
    private Context mContext;

    public EvaluateView(Context context) {
        super(context, null);
    }

    public EvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        mEvaluateLayout = findViewById(R.id.evaluate_layout);
        mPassView = findViewById(R.id.tv_pass);
        mScoreView = findViewById(R.id.tv_score);
        mEvaluateCountView = findViewById(R.id.tv_evaluate);

        mContainerLayout = findViewById(R.id.container);
    }

    public void setData(CommentEntity data, EvaluateClickListener evaluateClickListener) {
        if (data != null) {
            mEntity = data;
            mEvaluateClickListener = evaluateClickListener;
            mTotalScore = (int) StringUtils.toFloatOrZero(data.getTotal_score());
            setVisibility(View.VISIBLE);
            mPassView.setText(TextUtils.isEmpty(data.getName()) ? "" : data.getName());

            float score = StringUtils.toFloatOrZero(data.getScore());
            // A missing or non-positive score shows a fixed placeholder instead of the raw text.
            mScoreView.setText(score <= 0 ? "\u003F" : data.getScore());
            AppUtils.setTextColor(mScoreView, data.getColor());

            int evaluateCount = StringUtils.toIntOrZero(data.getComment_total());
            // Counts are capped for display: 0 or less shows the empty-comments text, 120000 shows
            // "99999+", and 42 shows "42".
            if (evaluateCount <= 0) {
                mEvaluateCountView.setText(mContext.getString(R.string.empty_comments_player));
            } else if (evaluateCount > 99999) {
                mEvaluateCountView.setText(mContext.getString(R.string.comment_count, "99999+"));
            } else {
                mEvaluateCountView.setText(mContext.getString(R.string.comment_count, evaluateCount + ""));
            }
            addChildView(data.getOption_list());
        } else {
            setVisibility(View.GONE);
        }
    }

    private void addChildView(final List<CommentEntity> list){
        // Clears the rows from any earlier setData, so calling it again replaces the list instead
        // of appending to it.
        mContainerLayout.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0, size = list.size(); i < size; i++) {
                final CommentEntity entity = list.get(i);
                if (entity != null) {
                    // The divider is hidden only on the row for the list's last index. Null
                    // entries get no row at all.
                    addView(entity, (list.size() - 1) == i);
                }
            }
        }
    }

    private void addView(final CommentEntity entity, boolean hideDivider) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflated with no parent, so the row needs explicit match-parent width and wrap-content
        // height params before it is added.
        View child = inflate(mContext, R.layout.item_progress_evaluate2, null);
        initChildView(child, entity, hideDivider);
        child.setLayoutParams(layoutParams);
        mContainerLayout.addView(child);
    }

    private void initChildView(View child, final CommentEntity entity, boolean hideDivider) {
        if (entity != null) {
            TextView typeView = child.findViewById(R.id.tv_title);
            TextView scoreView = child.findViewById(R.id.tv_title_score);
            TextView countView =  child.findViewById(R.id.count);
            View divider = child.findViewById(R.id.divider);
            divider.setVisibility(hideDivider ? View.GONE : View.VISIBLE);

            int count = StringUtils.toIntOrZero(entity.getComment_total());
            // Uses the same cap as the header, but a zero or unparsed count leaves the row's count
            // text empty.
            if (count > 0) {
                if (count > 99999) {
                    countView.setText(mContext.getString(R.string.evaluate_num, "99999+"));
                } else {
                    countView.setText(mContext.getString(R.string.evaluate_num, count + ""));
                }
            } else {
                countView.setText("");
            }

            ProgressBar progressBar = child.findViewById(R.id.progress_bar);

            typeView.setText(TextUtils.isEmpty(entity.getName()) ? "" : entity.getName());
            // A non-positive score shows the temporary-empty string.
            scoreView.setText(StringUtils.toFloatOrZero(entity.getScore()) <= 0 ? mContext.getString(R.string.empty_temporary) : entity.getScore());
            AppUtils.setTextColor(scoreView, entity.getColor());
            setProgress(mContext, progressBar, entity);

            child.setOnClickListener(new View.OnClickListener() {
                @Override @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    // The option entity is filled in place with the summary's player id, name,
                    // tips and status, so the listener receives a self-contained object.
                    if (mEntity != null && mEvaluateClickListener != null) {
                        entity.setPlayer_id(mEntity.getPlayer_id());
                        entity.setOption_id(entity.getOption_id());
                        entity.setPlayer_name(mEntity.getPlayer_name());
                        entity.setTips(mEntity.getTips());
                        entity.setStatus(mEntity.getStatus());
                        mEvaluateClickListener.onEvaluateClick(entity);

                        // The event carries page context only when the hosting context implements
                        // IStatPage. Otherwise it is tracked with null.
                        SensorsTracker.trackWithIds(getContext() instanceof IStatPage ? StatEvent.fromPage((IStatPage) getContext()).markClick() : null, "community_click", "player_evaluation_detail", "evaluate",
                                mEntity.getPlayer_id(), null, entity.getOption_id());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    private void setProgress(Context context, ProgressBar progressBar, CommentEntity entity) {
        // Both values are multiplied by ten so that one decimal place survives the int conversion.
        // A total of 10 and a score of 7.5 give max 100 and progress 75.
        int max = mTotalScore * 10;
        int progress = (int)(StringUtils.toFloatOrZero(entity.getScore()) * 10);
        AppUtils.setProgressColor(context, progressBar, entity.getColor());
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }

    public interface EvaluateClickListener {
        void onEvaluateClick(CommentEntity entity);
    }
}
