/*
 * Shows an equal-width row of tabs inside a fixed container and tracks one selected index.
 * setItems stores the IndicatorItem list, and dataSetChanged builds one child view per item. It
 * wires each child's clicks to move the selection and to report through OnIndicatorActionCallback:
 * onItemSelected for a newly selected tab, onCurrentItemClicked for a repeated tap. setCurrentItem
 * moves the selection from code in the same way, unselecting the old item before selecting the new
 * one. Subclasses implement onPageScrolled.
 */
package com.ralvador.news.view.indicator;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alvoro.core.Lang;
import com.football.core.R;

import java.util.List;

/**
 * 使用规则：
 * IndicatorItem(含title、image)
 *
 */
public abstract class BaseIndicator extends RelativeLayout {

    /**
     * These states are passed to IndicatorItem.setState. The click handler acts only on selected
     * and unselected items, so a loading item ignores taps unless it is the current one.
     */
    public static final int STATUS_SELECTED = 1;
    public static final int STATUS_UNSELECTED = 2;
    public static final int STATUS_LOADING = 3;
    protected List<IndicatorItem> items;
    /**
     * Index of the selected item, or -1 when none is selected. dataSetChanged resets it, and
     * clicks and setCurrentItem keep it in step with the item states.
     */
    protected int currentItem = -1;
    protected OnIndicatorActionCallback callback;

    public void setCallback(OnIndicatorActionCallback callback) {
        this.callback = callback;
    }

    public BaseIndicator(@NonNull Context context) {
        super(context);
        init();
    }

    public BaseIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseIndicator(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_base_indicator_container, this, true);
    }

    /**
     * select is the index to mark as selected. onItemSelected fires for it during this call if the
     * callback is already set.
     */
    public void setItems(List<IndicatorItem> items, final int select) {
        this.items = items;
        dataSetChanged(select);
    }

    public void setItems(List<IndicatorItem> items) {
        setItems(items, 0);
    }

    /**
     * Rebuilds every child from items. If select is outside 0..size-1, no item is marked and
     * currentItem stays -1; for example, select 5 with three items.
     */
    public void dataSetChanged(int select) {
        LinearLayout item_container = findViewById(R.id.item_container);
        item_container.removeAllViews();
        currentItem = -1;
        for (int i = 0; i < Lang.size(items); i ++) {

            final IndicatorItem item = items.get(i);
            View child = item.getView(i);
            final int pos = i;
            // Each child gets width 0 and weight 1, so the children share the container width
            // equally.
            item_container.addView(child, createLayoutParam());
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentItem == pos) {
                        onItemClickedNotNew(pos);
                    } else {
                        // On a tap on a non-current item, an unselected item takes the selection
                        // and reports onItemSelected. An item already in the selected state, for
                        // example through setItemState, reports onCurrentItemClicked. A loading
                        // item does nothing.
                        int status = item.getStatus();
                        if (status == STATUS_UNSELECTED) {
                            if (currentItem != -1) {
                                items.get(currentItem).setState(STATUS_UNSELECTED);
                            }
                            currentItem = pos;
                            item.setState(STATUS_SELECTED);
                            onItemClickedNew(pos);
                        } else if (status == STATUS_SELECTED) {
                            onItemClickedNotNew(pos);
                        }
                    }
                }
            });

            if (i == select) {
                currentItem = select;
                item.setState(STATUS_SELECTED);
                onItemClickedNew(select);
            }
        }

    }

    private LinearLayout.LayoutParams createLayoutParam() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        return params;
    }

    public void onItemClickedNew(int pos) {
        if (callback != null) {
            callback.onItemSelected(pos);
        }
    }

    public void onItemClickedNotNew(int pos) {
        if (callback != null) {
            callback.onCurrentItemClicked(pos);
        }
    }

    /**
     * Changes only the item's appearance, not currentItem. Out-of-range positions are ignored.
     */
    public void setItemState(int pos, int state) {
        if (pos >=0 && pos < Lang.size(items)) {
            items.get(pos).setState(state);
        }

    }

    public void setNotify(int pos, int status) {
        if (pos >=0 && pos < Lang.size(items)) {
            items.get(pos).setNotify(status);
        }
    }

    public abstract void onPageScrolled(int position, int positionOffsetPixels);

    /**
     * item must be a valid index into items. The callback gets onItemSelected only when the index
     * actually changes.
     */
    public void setCurrentItem(int item) {
        if (this.currentItem != item) {
            if (this.currentItem != -1) {
                items.get(this.currentItem).setState(STATUS_UNSELECTED);
            }
            this.currentItem = item;
            items.get(this.currentItem).setState(STATUS_SELECTED);
            onItemClickedNew(item);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }
}
