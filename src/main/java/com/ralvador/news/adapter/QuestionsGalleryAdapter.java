/*
 * Shows a horizontal row of question cards. Each card is a rounded FrameLayout holding two stacked
 * titles: an invisible one with the group's longest title (temp_title), which sets the height, and
 * the visible question title on top. setData replaces the list and refreshes everything.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvador.news.model.NewsQuestionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯流里横排的问答卡片：每张卡片显示问题标题；卡片按同组最长的标题（temp_title）占高，几张卡片一样高。
 */
public class QuestionsGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Starts empty so getItemCount works before setData is called.
     */
    private List<NewsQuestionModel> mList = new ArrayList<>();

    public QuestionsGalleryAdapter(Context context) {
        mContext = context;
    }

    /** tabId、position 是这组卡片所在的页签和位置，卡片本身只显示标题 */
    public void setData(List<NewsQuestionModel> list, long tabId, int position) {
        // A null list becomes an empty one; tabId and position are not stored.
        mList = list != null ? list : new ArrayList<NewsQuestionModel>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built from the adapter's own context, not the parent's; all sizes are dp scaled by
        // density.
        float density = mContext.getResources().getDisplayMetrics().density;
        FrameLayout card = new FrameLayout(mContext);
        int padding = (int) (12 * density);
        card.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFF7F7F7);
        background.setCornerRadius(6 * density);
        card.setBackground(background);
        // Fixed 240dp cards with an 8dp gap to the right; the height wraps the taller of the two
        // titles.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((int) (240 * density), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int) (8 * density);
        card.setLayoutParams(params);
        // 不可见的最长标题撑起高度，真正的标题压在上面
        card.addView(newTitle(View.INVISIBLE));
        card.addView(newTitle(View.VISIBLE));
        // An anonymous subclass, since RecyclerView.ViewHolder is abstract and the card needs no
        // fields.
        return new RecyclerView.ViewHolder(card) {
        };
    }

    private TextView newTitle(int visibility) {
        TextView title = new TextView(mContext);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(0xFF333333);
        // INVISIBLE, unlike GONE, still takes part in measuring, which is what lets the hidden
        // title size the card.
        title.setVisibility(visibility);
        return title;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsQuestionModel model = mList.get(position);
        // Child 0 is the invisible sizing title and child 1 the visible one, matching the addView
        // order in onCreateViewHolder; a null model blanks both.
        FrameLayout card = (FrameLayout) holder.itemView;
        ((TextView) card.getChildAt(0)).setText(model == null ? "" : model.temp_title);
        ((TextView) card.getChildAt(1)).setText(model == null ? "" : model.getTitle());
    }
}
