/*
 * Lays out up to three attachment thumbnails in a row, choosing the form by attachment count: one
 * tile, two tiles, or three tiles plus a total-count label when there are more than three. Each
 * visible tile gets a third of the usable width, a height from the pic_width dimension, a GIF
 * marker when isGif matches, and a hidden play icon. The only constructor takes an AttributeSet
 * and computes the usable width once. onFinishInflate binds the children, so addNormalAttachments
 * needs the view to have been inflated from a layout first.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/***
 *
 *   图集展示。 单独按图片数量，做三种展示形式。
 *
 */
public class ItemAlbumView extends LinearLayout {

    /**
     * Slot n is made of a frame, an image, a GIF marker and a play icon; the frame controls the
     * size and visibility of the whole slot.
     */
    private FrameLayout mImg1Layout, mImg2Layout, mImg3Layout;

    private SimpleDraweeView mImg1, mImg2, mImg3;
    private ImageView mImgMark1, mImgMark2, mImgMark3;
    private ImageView mplay1, mplay2, mplay3;
    private TextView mAlbumCount;

    private Context mContext;
    /**
     * This is the display width minus 34 dp, not the full screen width, and each tile takes a
     * third of it.
     */
    private int mScreenWidth;

    public ItemAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // For example, on a 1080-pixel-wide display where 34 dp is 102 pixels, mScreenWidth is 978
        // and each tile is 326 pixels wide.
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(context, 34);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mImg1 = findViewById(R.id.img1);
        mplay1 = findViewById(R.id.play1);
        mImgMark1 = findViewById(R.id.img_mark1);
        mImg1Layout = findViewById(R.id.img1_layout);

        mImg2 = findViewById(R.id.img2);
        mplay2 = findViewById(R.id.play2);
        mImgMark2 = findViewById(R.id.img_mark2);
        mImg2Layout = findViewById(R.id.img2_layout);


        mImg3 = findViewById(R.id.img3);
        mplay3 = findViewById(R.id.play3);
        mImgMark3 = findViewById(R.id.img_mark3);
        mImg3Layout = findViewById(R.id.img3_layout);

        mAlbumCount = findViewById(R.id.album_count);
    }

    public void addNormalAttachments(List<AttachmentEntity> normal) {
        // A null or empty list hides the whole view, and the child views keep their previous
        // state.
        if (normal != null && !normal.isEmpty()) {
            setVisibility(VISIBLE);
            switch (normal.size()) {
                case 1:
                    // An empty thumb skips setImageURI, so the slot keeps whatever image it last
                    // showed.
                    if (!TextUtils.isEmpty(normal.get(0).getThumb())) {
                        mImg1.setImageURI(AppUtils.getImageUri(normal.get(0).getThumb()));

                    }

                    // The single tile is sized the same as in the multi-tile cases, a third of the
                    // width, so one image does not stretch across the row.
                    ViewGroup.LayoutParams param = mImg1Layout.getLayoutParams();

                    param.width = mScreenWidth / 3;
                    param.height = (int) mContext.getResources().getDimension(R.dimen.pic_width);
                    mImg1Layout.setLayoutParams(param);
                    mImg1Layout.setVisibility(VISIBLE);

                    mImg2Layout.setVisibility(GONE);
                    mImg3Layout.setVisibility(GONE);

                    mplay1.setVisibility(GONE);
                    mplay2.setVisibility(GONE);
                    mplay3.setVisibility(GONE);

                    // The marker of each visible slot is set from isGif on every call, so a reused
                    // view does not keep an earlier marker.
                    if (isGif(normal.get(0))) {
                        mImgMark1.setVisibility(VISIBLE);
                    } else {
                        mImgMark1.setVisibility(GONE);
                    }
                    break;

                case 2:
                    if (!TextUtils.isEmpty(normal.get(0).getThumb())) {
                        mImg1.setImageURI(AppUtils.getImageUri(normal.get(0).getThumb()));
                    }
                    param = mImg1Layout.getLayoutParams();

                    param.width = mScreenWidth / 3;
                    param.height = (int) mContext.getResources().getDimension(R.dimen.pic_width);
                    mImg1Layout.setLayoutParams(param);

                    if (!TextUtils.isEmpty(normal.get(1).getThumb())) {
                        mImg2.setImageURI(AppUtils.getImageUri(normal.get(1).getThumb()));
                    }
                    param = mImg2Layout.getLayoutParams();
                    param.width = mScreenWidth / 3;
                    param.height = (int) mContext.getResources().getDimension(R.dimen.pic_width);
                    mImg2Layout.setLayoutParams(param);

                    mImg1Layout.setVisibility(VISIBLE);
                    mImg2Layout.setVisibility(VISIBLE);
                    mImg3Layout.setVisibility(GONE);

                    mplay1.setVisibility(GONE);
                    mplay2.setVisibility(GONE);
                    mplay3.setVisibility(GONE);

                    if (isGif(normal.get(0))) {
                        mImgMark1.setVisibility(VISIBLE);
                    } else {
                        mImgMark1.setVisibility(GONE);
                    }

                    if (isGif(normal.get(1))) {
                        mImgMark2.setVisibility(VISIBLE);
                    } else {
                        mImgMark2.setVisibility(GONE);
                    }
                    break;

                // This case handles three or more attachments; only the first three are shown.
                default:
                    if (!TextUtils.isEmpty(normal.get(0).getThumb())) {
                        mImg1.setImageURI(AppUtils.getImageUri(normal.get(0).getThumb()));
                    }
                    param = mImg1Layout.getLayoutParams();

                    param.width = mScreenWidth / 3;
                    param.height = (int) mContext.getResources().getDimension(R.dimen.pic_width);
                    mImg1Layout.setLayoutParams(param);

                    if (!TextUtils.isEmpty(normal.get(1).getThumb())) {
                        mImg2.setImageURI(AppUtils.getImageUri(normal.get(1).getThumb()));
                    }
                    param = mImg2Layout.getLayoutParams();
                    param.width = mScreenWidth / 3;
                    param.height = (int) mContext.getResources().getDimension(R.dimen.pic_width);
                    mImg2Layout.setLayoutParams(param);

                    if (!TextUtils.isEmpty(normal.get(2).getThumb())) {
                        mImg3.setImageURI(AppUtils.getImageUri(normal.get(2).getThumb()));
                    }
                    param = mImg3Layout.getLayoutParams();
                    param.width = mScreenWidth / 3;
                    param.height = (int) mContext.getResources().getDimension(R.dimen.pic_width);
                    mImg3Layout.setLayoutParams(param);

                    mImg1Layout.setVisibility(VISIBLE);
                    mImg2Layout.setVisibility(VISIBLE);
                    mImg3Layout.setVisibility(VISIBLE);

                    mplay1.setVisibility(GONE);
                    mplay2.setVisibility(GONE);
                    mplay3.setVisibility(GONE);

                    // For example, 7 attachments show the label formatted from album_count with
                    // "7", while exactly 3 hide it.
                    if (normal.size()>3){
                        mAlbumCount.setVisibility(VISIBLE);
                        mAlbumCount.setText(mContext.getString(R.string.album_count, "" + normal.size()));
                    }else {
                        mAlbumCount.setVisibility(GONE);
                    }

                    if (isGif(normal.get(0))) {
                        mImgMark1.setVisibility(VISIBLE);
                    } else {
                        mImgMark1.setVisibility(GONE);
                    }

                    if (isGif(normal.get(1))) {
                        mImgMark2.setVisibility(VISIBLE);
                    } else {
                        mImgMark2.setVisibility(GONE);
                    }

                    if (isGif(normal.get(2))) {
                        mImgMark3.setVisibility(VISIBLE);
                    } else {
                        mImgMark3.setVisibility(GONE);
                    }
                    break;
            }
        } else {
            setVisibility(GONE);
        }
    }

    private boolean isGif(AttachmentEntity entity) {
        // A null entity is not a GIF. Otherwise the mime must equal "image/gif" exactly (the
        // comparison is case-sensitive), or the URL must pass DensityUtils.isGifUrl.
        return entity!=null && ((!TextUtils.isEmpty(entity.getMime()) && entity.getMime().equals("image/gif")) || DensityUtils.isGifUrl(entity.getUrl()));
    }

}
