/*
 * Binds GroupListEntity items into two layouts registered by item type. Type 0 is rendered through
 * TopicHotViewHolder.setupView, and type 1 hands the whole entity to the GroupTopicGalleryView
 * found in its layout.
 */
package com.ralvador.group.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvador.group.R;
import com.ralvador.group.holder.TopicHotViewHolder;
import com.ralvador.group.view.GroupTopicGalleryView;
import com.ralvador.news.model.GroupListEntity;

import java.util.List;

public class Group2Adapter extends BaseMultiItemQuickAdapter<GroupListEntity, BaseViewHolder> {

    public Group2Adapter(List<GroupListEntity> data) {
        super(data);
        addItemType(0, R.layout.item_group_recommend);
        addItemType(1, R.layout.item_group_topic_gallery);
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupListEntity item) {
        // The base adapter supplies the view type by mapping each entity's item type to the layout
        // registered in the constructor.
        switch (holder.getItemViewType()) {
            case 0:
                new TopicHotViewHolder(holder).setupView(mContext, item);
                break;
            case 1:
                ((GroupTopicGalleryView) holder.getView(R.id.view_gallery)).setData(item);
                break;
        }
    }
}
