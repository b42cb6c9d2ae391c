/*
 * Adapts StatisticUIModel items through BaseMultiItemQuickAdapter, using item type 0 for statistic
 * rows and type 3 for description rows. Type 0 rows are drawn by DataStatisticViewHolder.setupView
 * with the stored width, sidebar flag and display type. Type 3 rows only show the description
 * text. setType lets the width and display type change after construction.
 */
package com.ralvador.data.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.ralvador.data.fragment.CommonDataFragment;
import com.ralvador.data.viewholder.DataStatisticViewHolder;
import com.ralvador.news.model.data.StatisticUIModel;
import com.alvoro.core.Lang;
import com.football.core.R;

import java.util.List;

public class StatisticDataAdapter extends BaseMultiItemQuickAdapter<StatisticUIModel, DataStatisticViewHolder> implements CommonDataFragment.DataListener {

    public static int width;
    private Context context;
    private String mRefer;

    public StatisticDataAdapter(Context context, List<StatisticUIModel> data, int width, boolean hasSidebar, int displayType, String refer) {
        super(data);

        this.context = context;
        this.mWidth = width;
        this.mHasSidebar = hasSidebar;
        this.mType = displayType;

        this.mRefer = refer;

        // Each model's item type must be 0 or 3 to match a registered layout.
        addItemType(0, R.layout.assistrank_common_item_layout);
        addItemType(3,R.layout.view_data_ranking_description);
    }

    @Override
    protected void convert(DataStatisticViewHolder holder, StatisticUIModel servicesBanner) {
        if (holder.getItemViewType() == 0) {
            holder.setupView(context, servicesBanner, mRefer, mWidth, mHasSidebar, mType);
        }else if (holder.getItemViewType() == 3){
            // Lang.toSafeText wraps the description before it is set.
            holder.setText(R.id.view_division_title, Lang.toSafeText(servicesBanner.getDescription()));
        }
    }

    @Override
    public void clearData() {
        if (!Lang.isEmpty(getData())) {
            getData().clear();
        }
    }

    private int mWidth;
    private boolean mHasSidebar;
    private int mType;

    /**
     * Only stores the new values; rows pick them up the next time they are converted.
     */
    public void setType(int width, int displayType) {
        mWidth = width;
        mType = displayType;
    }
}
