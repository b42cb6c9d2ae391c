package com.ralvador.group.adapter;

import android.support.v7.widget.RecyclerView;

import com.ralvador.news.model.gson.CoterieModel;

/**
 * 圈子列表 adapter 的基类，定义点击圈子的回调。
 */
public abstract class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 点了某个圈子 */
    public interface OnGroupItemListener {
        /**
         * @param model 圈子
         * @param type  所在的板块
         */
        void onCoterieClicked(CoterieModel model, int type);
    }
}
