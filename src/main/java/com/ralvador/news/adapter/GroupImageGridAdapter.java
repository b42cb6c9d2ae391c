/*
 * Lays out attachment thumbnails in a grid, with a single item layout. Each bind sets the cell
 * width from the screen width and a column count chosen by type, then shows the thumb, the url or
 * a placeholder, and sets the video icon and GIF marker. setType has to be called before binding,
 * because convert reads the field on every bind.
 */
package com.ralvador.news.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;

import java.util.List;

public class GroupImageGridAdapter extends BaseMultiItemQuickAdapter<AttachmentEntity, BaseViewHolder> {

    /**
     * 1 or 2 means two columns; any other value, including the default 0, means three.
     */
    private int type;

    public GroupImageGridAdapter(List<AttachmentEntity> data) {
        super(data);
        addItemType(0, R.layout.item_group_pic_more_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttachmentEntity item) {
        SimpleDraweeView imageView = helper.getView(R.id.img_small);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Types 1 and 2 subtract one Lang.dp2px(3.0F) term and divide by 2. All other types subtract
        // two such terms and divide by 3.
        if(type == 1 ||type == 2){
            // E.g. on a 1080px-wide screen at density 3 (dp2px(24)=72, dp2px(3)=9), types 1 and 2
            // give (1080-72-9)/2 = 499px, others (1080-72-18)/3 = 330px.
            layoutParams.width = (Lang.getScreenWidth() - Lang.dp2px(24.0F) - Lang.dp2px(3.0F) ) / 2;
        }else {
            layoutParams.width = (Lang.getScreenWidth() - Lang.dp2px(24.0F) - Lang.dp2px(3.0F) * 2 ) / 3;
        }
        TextView gifView = helper.getView(R.id.gif_small);
        ImageView video = helper.getView(R.id.video_small);
        video.setVisibility(item.is_video ? View.VISIBLE : View.GONE);
        setImgView(item, imageView, gifView);
    }

    private void setImgView(AttachmentEntity item, SimpleDraweeView imageView, TextView gifView) {
        imageView.setVisibility(View.VISIBLE);
        // Image source order: thumb first, then url, then a fallback depending on the attachment
        // type.
        if (!TextUtils.isEmpty(item.getThumb())) {
            imageView.setImageURI(AppUtils.toImageUri(item.getThumb()));
        } else if (!TextUtils.isEmpty(item.getUrl())) {
            imageView.setImageURI(AppUtils.toImageUri(item.getUrl()));
        } else {
            if ("empty".equals(item.getType())) {
                // An "empty" attachment gets the transparent drawable and is made INVISIBLE, so
                // the cell keeps its space in the grid without showing anything.
                imageView.setImageURI(Uri.parse("res://com.ralvador.news/" + R.drawable.lib_lucency));
                imageView.setVisibility(View.INVISIBLE);
            } else {
                imageView.setImageURI(AppUtils.toImageUri(null));
            }
        }

        // The GIF marker is set on every bind in both directions, because recycled cells keep
        // their last visibility.
        if (isGif(item)) {
            gifView.setVisibility(View.VISIBLE);
        } else {
            gifView.setVisibility(View.GONE);
        }
    }

    private boolean isGif(AttachmentEntity item) {
        // Counts as a GIF when the mime is exactly "image/gif" or DensityUtils.isGifUrl accepts
        // the url; the mime test comes first.
        return item != null && ((!TextUtils.isEmpty(item.getMime()) && item.getMime().equals("image/gif")) || DensityUtils.isGifUrl(item.getUrl()));
    }

    public void setType(int type){
        this.type = type;
    }
}
