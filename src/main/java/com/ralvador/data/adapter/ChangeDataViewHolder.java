/*
 * Row holder that builds a share button in code and adds it to the row's root view when that root
 * is a ViewGroup. setupView routes clicks to the listener with argument 0.
 */
package com.ralvador.data.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 淘汰赛对阵图上方的一行：“分享对阵图”按钮，点击回调 OnChangeBtClickListener（位置 0）。
 * 按钮加在布局 item_tree_view_top 的根控件里。
 */
class ChangeDataViewHolder extends RecyclerView.ViewHolder {

    private final TextView mShareButton;

    ChangeDataViewHolder(View itemView) {
        super(itemView);
        mShareButton = new TextView(itemView.getContext());
        mShareButton.setText("分享对阵图");
        mShareButton.setTextColor(0xFF16B13A);
        mShareButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mShareButton.setGravity(Gravity.CENTER);
        // 10 dp converted to pixels, then truncated.
        int padding = (int) (10 * itemView.getResources().getDisplayMetrics().density);
        mShareButton.setPadding(padding, padding, padding, padding);
        if (itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).addView(mShareButton);
        }
    }

    void setupView(final RankingAdapter.OnChangeBtClickListener listener) {
        // Replaces the click handler on each call; with a null listener, clicks do nothing.
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChangeClickListener(0);
                }
            }
        });
    }
}
