/*
 * Base adapter that adds one footer row after a subclass's data rows and draws it from a stored
 * state. getItemCount adds the footer only when there is at least one data row and loadMoreEnable
 * is set; the footer is then the last position with type 100, and every other position reports
 * type 0 unless a subclass overrides. setLoadMoreEnable and setLoadMoreState only store values, so
 * the footer changes on the next bind.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 底部带“加载更多”行的 RecyclerView adapter。子类给出 getCount（数据行数）并绑定数据行；
 * 打开 loadMoreEnable 且有数据行时最后一行是底部行（类型 100），由这里创建和绑定；没有数据行时行数为 0。
 * 底部状态：0 上拉加载更多，2 正在加载，3 没有更多了，6 不显示。
 */
public abstract class LoadMoreRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 底部行的类型 */
    private static final int TYPE_LOAD_MORE = 100;

    /**
     * Any value other than these four is bound like STATE_NORMAL, e.g. state 1 shows "上拉加载更多".
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_LOADING = 2;
    private static final int STATE_NO_MORE = 3;
    private static final int STATE_HIDDEN = 6;

    /**
     * Kept for subclasses; the footer itself is built from the parent's context.
     */
    protected Context context;
    /** 是否显示底部行 */
    protected boolean loadMoreEnable;
    private int mLoadMoreState = STATE_NORMAL;

    /** 底部行的背景色资源，0 为不设背景 */
    private int mLoadMoreBackgroundRes;

    public LoadMoreRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /** loadMoreBackgroundRes：底部行的背景色资源 */
    public LoadMoreRecyclerViewAdapter(Context context, int loadMoreBackgroundRes) {
        this(context);
        mLoadMoreBackgroundRes = loadMoreBackgroundRes;
    }

    /** 数据行的数量（不含底部行） */
    public abstract int getCount();

    @Override
    public int getItemCount() {
        int count = getCount();
        // With no data rows the count is 0 even when load-more is on, so an empty list shows no
        // footer; 5 rows with load-more on give 6, with the footer at position 5.
        return count == 0 ? 0 : count + (loadMoreEnable ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMoreItemView(position)) {
            return TYPE_LOAD_MORE;
        }
        return 0;
    }

    /** 这一行是否是底部行 */
    protected boolean isLoadMoreItemView(int position) {
        // Goes through getItemCount, so a subclass whose getCount includes leading rows moves the
        // footer along with them.
        return loadMoreEnable && position == getItemCount() - 1;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /** 设置底部状态，见类说明；调用方随后 notifyDataSetChanged */
    public void setLoadMoreState(int state) {
        mLoadMoreState = state;
    }

    public int getLoadMoreState() {
        return mLoadMoreState;
    }

    /** 底部行在普通状态下是否显示“上拉加载更多”；返回false的列表在普通状态下不显示底部行的文字 */
    public boolean isLoadMoreTypeNormal() {
        return true;
    }

    /** 子类不认识的类型都按底部行创建 */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // 12dp converted to pixels, e.g. 36px at density 3; the text's left inset is half that.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        layout.setPadding(0, padding, 0, padding);
        if (mLoadMoreBackgroundRes != 0) {
            layout.setBackgroundResource(mLoadMoreBackgroundRes);
        }
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        TextView text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setPadding(padding / 2, 0, 0, 0);
        layout.addView(progress);
        layout.addView(text);
        return new LoadMoreViewHolder(layout, progress, text);
    }

    /** 子类没有绑定的行（底部行）在这里按状态显示 */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Data-row holders are left alone here; the subclasses bind them and only delegate the
        // footer.
        if (!(holder instanceof LoadMoreViewHolder)) {
            return;
        }
        LoadMoreViewHolder footer = (LoadMoreViewHolder) holder;
        ViewGroup.LayoutParams lp = footer.itemView.getLayoutParams();
        // The hidden state both hides the view and zeroes its height, so the footer takes no
        // space.
        if (mLoadMoreState == STATE_HIDDEN) {
            footer.itemView.setVisibility(View.GONE);
            if (lp != null) {
                lp.height = 0;
            }
            return;
        }
        // Visibility and height are restored on every other bind, since a holder hidden earlier
        // can be reused.
        footer.itemView.setVisibility(View.VISIBLE);
        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The spinner shows only while loading; the other states show text alone.
        footer.mProgress.setVisibility(mLoadMoreState == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (mLoadMoreState == STATE_LOADING) {
            footer.mText.setText("正在加载...");
        } else if (mLoadMoreState == STATE_NO_MORE) {
            footer.mText.setText("没有更多了");
        } else {
            footer.mText.setText(isLoadMoreTypeNormal() ? "上拉加载更多" : "");
        }
    }

    /** 底部行 */
    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        final ProgressBar mProgress;
        final TextView mText;

        LoadMoreViewHolder(View itemView, ProgressBar progress, TextView text) {
            super(itemView);
            mProgress = progress;
            mText = text;
        }
    }
}
