/*
 * Fills a grid of sharers' avatars using BaseQuickAdapter, which inflates group_share_icon_adapter
 * per item and calls convert to bind each GroupListEntity.
 */
package com.ralvador.news.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.ralvador.news.model.GroupListEntity;

import java.util.List;

/**
 * 帖子分享者的头像格子：每人一个圆形头像（布局 group_share_icon_adapter）。
 */
public class GroupShareIconAdapter extends BaseQuickAdapter<GroupListEntity, BaseViewHolder> {

    public GroupShareIconAdapter(List<GroupListEntity> data) {
        super(R.layout.group_share_icon_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupListEntity item) {
        SimpleDraweeView icon = helper.getView(R.id.group_share_icon);
        // The circle rounding is set on the view's hierarchy on every bind, before the image URI.
        icon.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        // A null item or an empty avatar takes the else branch, so a URI is set on every bind.
        if (item != null && !TextUtils.isEmpty(item.getAvatar())) {
            icon.setImageURI(item.getAvatar());
        } else {
            icon.setImageURI("");
        }
    }
}
