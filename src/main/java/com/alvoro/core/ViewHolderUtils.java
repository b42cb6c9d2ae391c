/*
 * Caches child lookups for each list item view in a SparseArray stored as the view's tag. Repeated
 * get calls for one id then run findViewById only once.
 */
package com.alvoro.core;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表条目的控件查找：第一次 findViewById 后缓存在条目 View 的 tag 里。
 */
public class ViewHolderUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // A tag of any other type is replaced by a new cache, so this helper must own the item
        // view's tag.
        SparseArray<View> holder = view.getTag() instanceof SparseArray ? (SparseArray<View>) view.getTag() : null;
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
