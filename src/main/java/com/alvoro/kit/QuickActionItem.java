/*
 * Holds one popup-menu entry: an action id, a title and an optional icon. The fields are set only
 * in the constructors and read back through getters.
 */
package com.alvoro.kit;

import android.graphics.drawable.Drawable;

/**
 * 弹出菜单(QuickAction)里的一项: 动作 id、文字和可选图标.
 */
public class QuickActionItem {

    private int mActionId;
    private String mTitle;
    private Drawable mIcon;

    public QuickActionItem(int actionId, String title) {
        // The two-argument form leaves the icon null, so callers of getIcon must handle an entry
        // with no icon.
        this(actionId, title, null);
    }

    public QuickActionItem(int actionId, String title, Drawable icon) {
        mActionId = actionId;
        mTitle = title;
        mIcon = icon;
    }

    public int getActionId() {
        return mActionId;
    }

    public String getTitle() {
        return mTitle;
    }

    public Drawable getIcon() {
        return mIcon;
    }
}
