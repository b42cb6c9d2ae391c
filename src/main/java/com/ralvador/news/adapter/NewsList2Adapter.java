/*
 * Binds feed items of type 88 to the item_news_external layout by handing each item, the stored
 * refer value and this adapter to InsViewHolder.setItemData.
 */
package com.ralvador.news.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.ralvador.module.news.R;
import com.ralvador.news.holder.InsViewHolder;
import com.ralvador.news.model.FeedListModel;

import java.util.List;

public class NewsList2Adapter extends BaseMultiItemQuickAdapter<FeedListModel, InsViewHolder> {
    private String mRefer;

    public NewsList2Adapter(String mRefer, List<FeedListModel> data) {
        super(data);
        this.mRefer = mRefer;
        addItemType(88, R.layout.item_news_external);
    }

    @Override
    protected void convert(InsViewHolder holder, FeedListModel item) {
        switch (item.getItemType()) {
            // Items of any other type get no binding here.
            case 88:
                holder.setItemData(item, mRefer, this);
                break;
        }
    }

}
