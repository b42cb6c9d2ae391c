/*
 * Shows a round-navigation header for a schedule list: a previous label, the current round's name
 * and a next label. setupView stores the rounds list and the listener and finds the round flagged
 * as current. The shared click listener then uses that stored index either to pick the
 * neighbouring round's url or to hand the full list to the chooser callback. Clicks do nothing
 * until setupView has stored a non-empty list, because the handler returns early while the list is
 * null or empty.
 */
package com.ralvador.data.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvador.news.model.data.DataScheduleModel;
import com.ralvador.news.model.data.RoundsUIModel;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * Description: 赛程 Title ViewHolder
 */

public class ScheduleTitleViewHolder extends RecyclerView.ViewHolder {

    private TextView mLeftTextView;
    private TextView mCenterTextView;
    private TextView mRightTextView;
    private List<DataScheduleModel.ScheduleRoundsModel> mList;
    private int mCurrentIndex;
    private OnScheduleTitleClickListener mListener;
    /**
     * One listener serves all three labels and tells them apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            // A missing listener, an empty list or an index outside the list ends the click with
            // no callback.
            if (mListener == null || mList == null || mList.isEmpty() || mCurrentIndex >= mList.size() || mCurrentIndex < 0) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (v.getId() == R.id.schedule_rounds_title_left) {
                if (mCurrentIndex == 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The previous and next labels target the neighbours of the current index. With
                // five rounds and index 2, left opens index 1's url and right opens index 3's; an
                // entry that is null or has no url is ignored.
                DataScheduleModel.ScheduleRoundsModel model = mList.get(mCurrentIndex - 1);
                if (model == null || TextUtils.isEmpty(model.url)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                mListener.onClicked(v, model.url);

            } else if (v.getId() == R.id.schedule_rounds_title_center) {
                // The centre label passes the whole rounds list, with no checks beyond the guard
                // above.
                mListener.onChooseClicked(v, mList);
            } else if (v.getId() == R.id.schedule_rounds_title_right) {
                if (mCurrentIndex == mList.size() - 1) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                DataScheduleModel.ScheduleRoundsModel model = mList.get(mCurrentIndex + 1);
                if (model == null || TextUtils.isEmpty(model.url)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                mListener.onClicked(v, model.url);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public ScheduleTitleViewHolder(View itemView) {
        super(itemView);
        mLeftTextView = itemView.findViewById(R.id.schedule_rounds_title_left);
        mLeftTextView.setOnClickListener(mOnClickListener);
        mCenterTextView = itemView.findViewById(R.id.schedule_rounds_title_center);
        mCenterTextView.setOnClickListener(mOnClickListener);
        mRightTextView = itemView.findViewById(R.id.schedule_rounds_title_right);
        mRightTextView.setOnClickListener(mOnClickListener);
    }

    public void setupView(RoundsUIModel model, OnScheduleTitleClickListener listener) {
        this.mListener = listener;
        this.mList = model.rounds;
        // A null or empty rounds list hides the whole header, but the listener and list are still
        // stored first.
        if (mList == null || mList.isEmpty()) {
            itemView.setVisibility(View.GONE);
            return;
        }

        mLeftTextView.setText(model.prev);
        mRightTextView.setText(model.next);
        int size = mList.size();

        // Only the first round flagged current is used. If none is flagged, mCurrentIndex and all
        // visibilities keep their values from the previous binding.
        for (int i = 0; i < size; i++) {
            DataScheduleModel.ScheduleRoundsModel roundModel = mList.get(i);
            if (roundModel != null && roundModel.current) {//当前选中的轮次
                mCurrentIndex = i;
                mCenterTextView.setText(roundModel.name);
                itemView.setVisibility(View.VISIBLE);
                mLeftTextView.setVisibility(View.VISIBLE);
                mRightTextView.setVisibility(View.VISIBLE);

                // The edge labels become INVISIBLE rather than GONE, so they still take up their
                // space at the first and last round.
                if (i == 0) {
                    mLeftTextView.setVisibility(View.INVISIBLE);
                }
                if (i == size - 1) {
                    mRightTextView.setVisibility(View.INVISIBLE);
                }
                break;
            }

        }
    }

    /**
     * Replaces the callback without rebinding; setupView also sets it on each bind.
     */
    public void setListener(OnScheduleTitleClickListener listener) {
        mListener = listener;
    }

    public interface OnScheduleTitleClickListener {
        void onClicked(View view, String url);

        void onChooseClicked(View view, List<DataScheduleModel.ScheduleRoundsModel> list);
    }

}
