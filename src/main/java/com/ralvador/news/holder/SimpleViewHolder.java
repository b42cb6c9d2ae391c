/*
 * Holds one RecyclerView row's root view; getView casts it unchecked to T, so a wrong T fails
 * where the caller uses it.
 */
package com.ralvador.news.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 只持有条目根控件的 ViewHolder，getView 取回根控件（按创建时的类型）。
 */
public class SimpleViewHolder<T extends View> extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public T getView() {
        return (T) itemView;
    }
}
