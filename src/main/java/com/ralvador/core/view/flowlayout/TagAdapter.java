/*
 * Holds the tag data list as given and turns each item into a view through getView.
 * notifyDataChanged tells the single registered listener, set by the attached layout, to rebuild
 * all tags.
 */
package com.ralvador.core.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的数据：每条数据由 getView 变成一个标签。数据改了调 notifyDataChanged。
 */
public abstract class TagAdapter<T> {

    /** 数据变化的通知 */
    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> mTagDatas;
    private OnDataChangedListener mListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        // A null list counts as empty.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** 为一条数据生成标签 */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** 数据变化后重新生成全部标签 */
    public void notifyDataChanged() {
        // Until a layout attaches this adapter there is no listener, and the call does nothing.
        if (mListener != null) {
            mListener.onChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mListener = listener;
    }
}
