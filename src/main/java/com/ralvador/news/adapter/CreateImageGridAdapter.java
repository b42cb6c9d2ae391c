/*
 * Shows picked images as cells three to a row using a single item type, 0. Each cell's width is
 * worked out from the screen width on every bind. An item whose id is -1 stands for an empty slot,
 * which shows a bundled picture and hides the delete icon. Any other item loads its image from its
 * local file path.
 */
package com.ralvador.news.adapter;

import android.net.Uri;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;

import java.util.List;

public class CreateImageGridAdapter extends BaseMultiItemQuickAdapter<ThumbModel, BaseViewHolder> {
    public CreateImageGridAdapter(List<ThumbModel> data) {
        super(data);

        addItemType(0, R.layout.item_gallery_bottom_selected_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThumbModel item) {
        Logger2.log(TAG, "is convert is " + helper.getAdapterPosition());
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.thumb);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) simpleDraweeView.getLayoutParams();
        // The 24dp margins and two 3dp gaps are taken off before splitting by three; at 1080px
        // wide and density 3 this gives (1080 - 72 - 18) / 3 = 330px.
        layoutParams.width = (Lang.getScreenWidth() - Lang.dpToPx(24.0F) - Lang.dpToPx(3.0F) * 2) / 3;
        // Delete is shown first and only hidden again for the empty slot, because holders are
        // reused between the two kinds of cell.
        helper.setVisible(R.id.del, true);
        if (item.getId() == -1) {
            simpleDraweeView.setImageURI(Uri.parse("res://com.ralvador.news/" + R.drawable.pic_empty));
            helper.setVisible(R.id.del, false);
        } else {
            AppUtils.setImageUrl(simpleDraweeView, "file://" + item.path);
        }

    }
}
