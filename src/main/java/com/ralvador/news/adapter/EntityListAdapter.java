/*
 * Base for the simple lists: each data row is a built-in image, title and subtitle row, and the
 * position after the data rows can be the load-more footer from LoadMoreRecyclerViewAdapter.
 * Subclasses supply the three row values and can override getCount and getItem to add leading
 * rows, because both row typing and binding go through those two methods. The click listener from
 * the constructor is attached once when a row is created, not on each bind.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带“加载更多”底部的简单列表：每行左边一张图，右边标题和一行说明；点击整行回调构造时给的监听
 * （监听用 RecyclerView.getChildAdapterPosition 找到行）。子类只需说明每行显示什么。
 */
public abstract class EntityListAdapter<T> extends LoadMoreRecyclerViewAdapter {

    /**
     * Same value LoadMoreRecyclerViewAdapter reports for non-footer positions, so 0 always means a
     * data row and 100 the footer.
     */
    private static final int TYPE_ROW = 0;

    protected List<T> mEntities;
    protected final View.OnClickListener mItemClickListener;

    public EntityListAdapter(Context context, List<T> entities, View.OnClickListener itemClickListener) {
        super(context);
        // A null list is replaced by an empty ArrayList, so clearData and the subclasses' in-place
        // add and clear calls have a list to work on after construction.
        mEntities = entities != null ? entities : new ArrayList<T>();
        mItemClickListener = itemClickListener;
    }

    /** 行的图片地址，空则不显示图片 */
    protected abstract String getImage(T item);

    /** 行的标题 */
    protected abstract CharSequence getTitle(T item);

    /** 标题下的一行说明，空则不显示 */
    protected abstract CharSequence getSubTitle(T item);

    @Override
    public int getCount() {
        return mEntities == null ? 0 : mEntities.size();
    }

    /** 第 position 行的数据，底部行或越界为 null */
    public T getItem(int position) {
        // Out-of-range positions, including the footer position equal to getCount, give null
        // instead of throwing.
        return position >= 0 && position < getCount() ? mEntities.get(position) : null;
    }

    public List<T> getEntities() {
        return mEntities;
    }

    public void clearData() {
        mEntities.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below getCount are rows; everything else is decided by the base, which returns
        // 100 for the footer when load-more is enabled.
        return position < getCount() ? TYPE_ROW : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0 is built as the footer by the base class.
        if (viewType != TYPE_ROW) {
            return super.onCreateViewHolder(parent, viewType);
        }
        RowHolder holder = new RowHolder(parent.getContext());
        // One shared listener serves every row; it has to find the tapped row's position itself,
        // because no position is stored here.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(mItemClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are handed to the base, which draws them from the load-more state.
        if (!(holder instanceof RowHolder)) {
            super.onBindViewHolder(holder, position);
            return;
        }
        RowHolder row = (RowHolder) holder;
        T item = getItem(position);
        // A null item (footer or out of range) and an empty URL both hide the image; the URL is
        // only loaded when non-empty.
        String image = item == null ? null : getImage(item);
        row.mImage.setVisibility(TextUtils.isEmpty(image) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(image)) {
            row.mImage.setImageURI(image);
        }
        row.mTitle.setText(item == null ? "" : getTitle(item));
        // The subtitle view is collapsed when the text is null or empty, so the title is then
        // centred on its own beside the image.
        CharSequence sub = item == null ? null : getSubTitle(item);
        row.mSubTitle.setText(sub);
        row.mSubTitle.setVisibility(TextUtils.isEmpty(sub) ? View.GONE : View.VISIBLE);
    }

    /** 一行：图片、标题、说明 */
    static class RowHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView mImage;
        final TextView mTitle;
        final TextView mSubTitle;

        RowHolder(Context context) {
            super(new LinearLayout(context));
            // Sizes are in dp scaled by screen density, e.g. density 2 gives 24px padding and a
            // 192x128px image.
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (12 * density);
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mImage = new SimpleDraweeView(context);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int) (96 * density), (int) (64 * density));
            imageParams.rightMargin = padding;
            root.addView(mImage, imageParams);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            mTitle = new TextView(context);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTitle.setTextColor(0xFF333333);
            mTitle.setMaxLines(2);
            mTitle.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(mTitle);
            mSubTitle = new TextView(context);
            mSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mSubTitle.setTextColor(0xFF999999);
            mSubTitle.setMaxLines(2);
            mSubTitle.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(mSubTitle);
            // Width 0 with weight 1 makes the text column take whatever width is left after the
            // image and its margin.
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
