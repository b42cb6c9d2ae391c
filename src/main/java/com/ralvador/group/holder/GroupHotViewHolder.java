/*
 * Shows a horizontal strip of coterie items inside one row of an outer list; the row's view is
 * itself a RecyclerView, which this holder fills through an inner adapter. The caller passes a
 * list to setData and then calls refreshUI so the inner adapter redraws from it. The list
 * reference is kept as given, so item count, binding and clicks all read whatever mData holds at
 * that moment. Each cell's icon is sized to a tenth of the screen width, the first three positions
 * get rank badges, and a tap sends the tapped model to the listener.
 */
package com.ralvador.group.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.group.R;
import com.ralvador.group.adapter.GroupAdapter;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GroupHotViewHolder extends RecyclerView.ViewHolder {
    private LayoutInflater mInflater;
    private List<CoterieModel> mData;
    private GroupHotAdapter mAdapter;
    public RecyclerView mRecyclerView;
    private GroupAdapter.OnGroupItemListener mOnGroupItemListener;
    private int mItemSize;

    public GroupHotViewHolder(Context context, View itemView, GroupAdapter.OnGroupItemListener listener) {
        super(itemView);
        // The item view passed in must itself be a RecyclerView, or this cast throws
        // ClassCastException.
        mRecyclerView = (RecyclerView) itemView;
        mOnGroupItemListener = listener;
        CommonLinearLayoutManager layoutManager = new CommonLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new GroupHotAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mInflater = LayoutInflater.from(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Integer division: a 1080-pixel-wide screen gives 108-pixel square icons, which each
        // child holder applies when it is created.
        mItemSize = metrics.widthPixels / 10;
    }

    /**
     * Returns this so calls can chain as setData(list).refreshUI(); setData alone does not redraw
     * anything.
     */
    public GroupHotViewHolder setData(List<CoterieModel> data) {
        mData = data;
        return this;
    }

    public void refreshUI() {
        mAdapter.notifyDataSetChanged();
    }

    private class GroupHotAdapter extends RecyclerView.Adapter {

        @Override
        public GroupHotChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroupHotChildViewHolder(mInflater.inflate(R.layout.item_group_hot_child, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A null entry returns before any view is touched, so a recycled cell keeps its
            // earlier text, image and badge.
            CoterieModel model = mData.get(position);
            if (model == null) {
                return;
            }
            GroupHotChildViewHolder hotChildViewHolder = (GroupHotChildViewHolder) holder;
            hotChildViewHolder.mTextView.setText(model.title);
            hotChildViewHolder.mSimpleDraweeView.setImageURI(AppUtils.parseUri(model.thumb));
            // Cells are recycled, so the else branch must hide the badge; without it, a cell
            // reused at position 4 would keep a top-three badge.
            if (position == 0) {
                hotChildViewHolder.mMarkImageView.setVisibility(View.VISIBLE);
                hotChildViewHolder.mMarkImageView.setBackgroundResource(R.drawable.icon_group_hot_order_1);
            } else if (position == 1) {
                hotChildViewHolder.mMarkImageView.setVisibility(View.VISIBLE);
                hotChildViewHolder.mMarkImageView.setBackgroundResource(R.drawable.icon_group_hot_order_2);
            } else if (position == 2) {
                hotChildViewHolder.mMarkImageView.setVisibility(View.VISIBLE);
                hotChildViewHolder.mMarkImageView.setBackgroundResource(R.drawable.icon_group_hot_order_3);
            } else {
                hotChildViewHolder.mMarkImageView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list reports zero items, so binding and clicks cannot run before setData.
            return mData == null ? 0 : mData.size();
        }


    }

    private class GroupHotChildViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mSimpleDraweeView;
        private TextView mTextView;
        private ImageView mMarkImageView;

        GroupHotChildViewHolder(View itemView) {
            super(itemView);
            mSimpleDraweeView = itemView.findViewById(R.id.group_hot_child_icon);
            // The icon's size from the layout file is replaced by mItemSize before the cell is
            // first bound.
            ViewGroup.LayoutParams layoutParams = mSimpleDraweeView.getLayoutParams();
            layoutParams.width = mItemSize;
            layoutParams.height = mItemSize;
            mSimpleDraweeView.setLayoutParams(layoutParams);
            mMarkImageView = itemView.findViewById(R.id.group_hot_child_mark);
            mTextView = itemView.findViewById(R.id.group_hot_child_text);
            // All cells share one listener, so the position is looked up when the click happens,
            // not stored per cell.
            itemView.setOnClickListener(mOnClickListener);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // NO_POSITION comes back while the view is being removed or adapter changes are still
            // pending, so such taps are dropped.
            int position = mRecyclerView.getChildAdapterPosition(view);
            if (mOnGroupItemListener != null && position != RecyclerView.NO_POSITION) {
                mOnGroupItemListener.onCoterieClicked(mData.get(position), 5);
            }
        }
    };
}
