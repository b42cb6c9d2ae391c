/*
 * Lists followed accounts as EntityListAdapter rows with icon and name. The subtitle combines the
 * update time with an unread count when there is one.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralvador.news.model.NewsSubscriptionListModel;

import java.util.List;

/**
 * 我关注的号：头像、名称、更新时间和未读数。
 */
public class MyFollowFeedNewsAdapter extends EntityListAdapter<NewsSubscriptionListModel> {

    public MyFollowFeedNewsAdapter(Context context, List<NewsSubscriptionListModel> list, View.OnClickListener itemClickListener) {
        super(context, list, itemClickListener);
    }

    /** 换成新的列表 */
    public void setData(List<NewsSubscriptionListModel> list) {
        // Only swaps the list reference; no change notification is sent from here.
        mEntities = list;
    }

    @Override
    protected String getImage(NewsSubscriptionListModel item) {
        return item.getIcon();
    }

    @Override
    protected CharSequence getTitle(NewsSubscriptionListModel item) {
        return item.getName();
    }

    @Override
    protected CharSequence getSubTitle(NewsSubscriptionListModel item) {
        String unread = item.getUn_read();
        // Unread is shown only when non-empty and not "0", e.g. updated "U" and unread "3" give "U
        // 3 条未读", while unread "0" gives just "U".
        boolean hasUnread = !TextUtils.isEmpty(unread) && !"0".equals(unread);
        String updated = item.getUpdated_at() == null ? "" : item.getUpdated_at();
        return hasUnread ? updated + "  " + unread + " 条未读" : updated;
    }
}
