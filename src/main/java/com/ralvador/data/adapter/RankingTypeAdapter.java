/*
 * Shows a horizontal strip of ranking categories, one row per RankingTypeModel, with mCurrentIndex
 * marking the selected one. Each bound row stores its position as its tag and shares a single
 * click listener. A tap on a row that is not already selected updates mCurrentIndex, passes that
 * model's url to OnRankingTypeClickListener and redraws the list. isDateTheSame and
 * isFirstDateTheSame let a caller check whether a freshly loaded list matches the current one
 * before replacing it with setData.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.data.fragment.CommonDataFragment;
import com.ralvador.news.model.data.RankingTypeModel;
import com.alvoro.core.Lang;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class RankingTypeAdapter extends RecyclerView.Adapter implements CommonDataFragment.DataListener {
    private OnRankingTypeClickListener mListener;
    private List<RankingTypeModel> mData;
    private int mCurrentIndex;
    private LayoutInflater mInflater;

    /**
     * Shared setup used by the public constructor, which adds the listener and the starting index.
     */
    private RankingTypeAdapter(Context context, List<RankingTypeModel> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public RankingTypeAdapter(Context context, List<RankingTypeModel> data, OnRankingTypeClickListener listener, int index) {
        this(context, data);
        mListener = listener;
        mCurrentIndex = index;
    }

    /**
     * Does not notify RecyclerView; the caller refreshes after swapping the data.
     */
    public void setData(List<RankingTypeModel> data, int index) {
        mData = data;
        mCurrentIndex = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(mInflater.inflate(R.layout.item_data_ranking_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TypeViewHolder) holder).mTextView.setText(mData.get(position).name);
        // The position tag is what the click listener reads back to find the tapped model.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(mOnClickListener);
        // The activated state styles the selected row and is also the flag onClick uses to ignore
        // taps on it; the underline view is shown only on that row.
        holder.itemView.setActivated(mCurrentIndex == position);
        ((TypeViewHolder) holder).mLineView.setVisibility(mCurrentIndex == position ? View.VISIBLE : View.GONE);
    }

    /**
     * True only when both lists are non-null, have the same size, and every element of models is
     * found in mData by equals. Order is ignored, and duplicates are not counted, so [a, a]
     * against [a, b] returns true.
     */
    public boolean isDateTheSame(List<RankingTypeModel> models) {
        if (models == null || mData == null) return false;
        if (models.size() == mData.size()) {
            for (RankingTypeModel model : models) {
                if (!mData.contains(model)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    /**
     * Compares only the first element of each list, and only by url and name. An empty list, a
     * null first element, or an empty url or name on either side gives false.
     */
    public boolean isFirstDateTheSame(List<RankingTypeModel> models){
        if (Lang.isEmpty(models) || Lang.isEmpty(mData)){
            return false;
        }
        RankingTypeModel dataFirst=models.get(0);
        RankingTypeModel mDataFirst=mData.get(0);
        if (dataFirst!=null&&mDataFirst!=null&&!TextUtils.isEmpty(dataFirst.url)&&!TextUtils.isEmpty(mDataFirst.url)&&!TextUtils.isEmpty(dataFirst.name)&&!TextUtils.isEmpty(mDataFirst.name)){
            if (dataFirst.url.equals(mDataFirst.url)&&dataFirst.name.equals(mDataFirst.name)){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void clearData() {
        if (mData != null)
            mData.clear();
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // Instrumentation hooks wrap the handler, with onClickEventExit called at the end.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            // Taps are ignored on the already-activated row, on views without an Integer tag, or
            // when no listener is set.
            if (!v.isActivated() && v.getTag() instanceof Integer && mListener != null) {
                mCurrentIndex = (int) v.getTag();
                if (mData.size() > mCurrentIndex) {
                    RankingTypeModel model = mData.get(mCurrentIndex);
                    mListener.onClick(v, model.url);
                    // A full refresh is needed so the previously selected row loses its activated
                    // state and underline.
                    notifyDataSetChanged();
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public void setListener(OnRankingTypeClickListener listener) {
        mListener = listener;
    }

    public interface OnRankingTypeClickListener {
        void onClick(View view, String path);
    }

    static final class TypeViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        View mLineView;

        TypeViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.st_common_toolbar_standings);
            mLineView = itemView.findViewById(R.id.line);
        }
    }
}
