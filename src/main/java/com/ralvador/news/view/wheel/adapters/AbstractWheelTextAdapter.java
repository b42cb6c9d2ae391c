/*
 * Supplies text item views for a wheel. getItem reuses convertView or inflates the item layout,
 * finds the first TextView in it by depth-first search, and fills it with getItemText for that
 * index. Subclasses provide the text and the item count, and indices outside the count return
 * null.
 */
package com.ralvador.news.view.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮的 adapter：每一条用 itemResource 布局，把 getItemText 填到其中的 TextView
 * （布局根就是 TextView 时填根）。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    private final Context mContext;
    private final int mItemResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        mContext = context;
        mItemResourceId = itemResource;
    }

    /** 第 index 条显示的文字 */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indices, e.g. -1 or getItemsCount(), return null rather than a view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A recycled view is reused as it is, so it must come from the same item layout for the
        // search to find the same TextView.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(mItemResourceId, parent, false);
        TextView textView = findTextView(view);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text clears the field, so a reused view does not keep an older item's text.
            textView.setText(text == null ? "" : text);
        }
        return view;
    }

    /**
     * Depth-first in child order: returns the root if it is a TextView, else the first one under
     * the earliest child; null if there is none, and then getItem returns the view unfilled.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
