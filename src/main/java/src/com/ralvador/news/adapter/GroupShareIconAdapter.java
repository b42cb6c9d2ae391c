/*
 * Shows group avatars as square icons of a single width computed once from the screen width. An
 * entry with id 0 or less is shown as a show-all or hide toggle icon taken from its isShow_all
 * flag instead of an avatar.
 */
package com.ralvador.news.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvador.news.model.GroupListEntity;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;

import java.util.List;

public class GroupShareIconAdapter extends BaseMultiItemQuickAdapter<GroupListEntity, BaseViewHolder> {
    /**
     * E.g. on a 1080px screen at density 3 (dp2px(3)=9, dp2px(12)=36) this is (1080-81-72)/10 =
     * 92px.
     */
    private int mIconWidth;

    public GroupShareIconAdapter(List<GroupListEntity> data) {
        super(data);
        addItemType(0, R.layout.view_item_share_icon_group);
        // Computed once: the width minus nine Lang.dp2px(3.0F) terms and two Lang.dp2px(12.0F) terms,
        // split ten ways. Every icon is that size in both dimensions.
        mIconWidth = (Lang.getScreenWidth() - Lang.dp2px(3.0F) * 9 - (Lang.dp2px(12.0F) * 2)) / 10;
    }


    @Override
    protected void convert(BaseViewHolder helper, GroupListEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                // Fresh square params on every bind, so each cell is exactly mIconWidth on both
                // sides whatever the layout declares.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(mIconWidth, mIconWidth);
                helper.itemView.setLayoutParams(params);
                SimpleDraweeView view = helper.getView(R.id.icon);
                // Non-positive ids are not groups: icon_hide is shown when isShow_all is true,
                // icon_show otherwise.
                if(item.getId() <= 0){
                    view.setImageURI(Uri.parse("res://com.ralvador.news/" + (item.isShow_all() ? R.drawable.icon_hide : R.drawable.icon_show)));
                }else {
                    view.setImageURI(AppUtils.toImageUri(item.getAvatar()));
                }
                break;
        }
    }
}
