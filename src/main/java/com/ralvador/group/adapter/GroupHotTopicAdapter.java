/*
 * Adapts GroupUIModel items in a multi-item list. It registers layouts by item type in the
 * constructor and picks the binding branch in convert from the holder's view type.
 */
package com.ralvador.group.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvador.group.R;
import com.ralvador.group.holder.TopicHotViewHolder;
import com.ralvador.group.view.GroupTopicGalleryView;
import com.ralvador.news.model.GroupUIModel;

import java.util.List;

public class GroupHotTopicAdapter extends BaseMultiItemQuickAdapter<GroupUIModel, BaseViewHolder> {
    public GroupHotTopicAdapter(List<GroupUIModel> data) {
        super(data);
        addItemType(0, R.layout.item_group_hot_topic_title);
        addItemType(1, R.layout.item_group_hot_topic_des);
        addItemType(1, R.layout.item_group_hot_topic_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupUIModel item) {
        // For type 0 the helper is wrapped in a TopicHotViewHolder; for type 1 the gallery view is
        // looked up by R.id.view_gallery.
        switch (helper.getItemViewType()){
            case 0:
                new TopicHotViewHolder(helper);
                break;
            case 1:
                GroupTopicGalleryView groupTopicGalleryView = helper.getView(R.id.view_gallery);
                break;
        }
    }
}
