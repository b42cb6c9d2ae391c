/*
 * Shows GroupEntity rows in a single layout (item type 0), writing each entity's username into the
 * R.id.select text view.
 */
package com.ralvador.group.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvador.group.R;
import com.ralvador.news.entity.GroupEntity;

import java.util.List;

public class GroupForInnerAdapter extends BaseMultiItemQuickAdapter<GroupEntity, BaseViewHolder> {

    public GroupForInnerAdapter(List<GroupEntity> data) {
        super(data);
        addItemType(0, R.layout.item_group_inner);
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupEntity item) {
        holder.setText(R.id.select, item.getUsername());
    }
}
