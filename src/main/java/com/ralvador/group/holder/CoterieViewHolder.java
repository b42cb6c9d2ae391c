/*
 * Fills the thumbnail strip of a thread row, up to three slots, and is called from
 * BaseCoterieViewHolder.setupCoterieData after the shared views are bound. Videos take priority:
 * when the thread has any, its attachments are ignored and each slot shows a video thumbnail with
 * a play overlay. Otherwise image attachments fill the slots, sized by setLotteryImgWH and marked
 * when they are GIFs; with neither, the whole strip is hidden. A switch on the list size handles
 * one, two, and three or more items, and nothing past the third item is displayed. Video
 * thumbnails go through loadImageView with a resize to the slot size, while attachments are set by
 * URI at their large size.
 */
package com.ralvador.group.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.ThreadVideoModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

public class CoterieViewHolder extends BaseCoterieViewHolder {
    private SimpleDraweeView mImg1;
    /**
     * Package-private, like mReport, so that BaseCoterieViewHolder can set the lottery icon, the
     * resolved badge and the reply text while binding.
     */
    ImageView lotteryIv, mResolved;
    private ImageView mplay1;
    private ImageView mImgMark1;
    private FrameLayout mImg1Layout;
    private SimpleDraweeView mImg2;
    private ImageView mplay2;
    private ImageView mImgMark2;
    private FrameLayout mImg2Layout;
    private SimpleDraweeView mImg3;
    private ImageView mplay3;
    private ImageView mImgMark3;
    private FrameLayout mImg3Layout;
    /**
     * Parent of the three slots; it is hidden as a whole when a thread has neither videos nor
     * attachments.
     */
    private LinearLayout mImageLayout;
    /**
     * Overlay that shows the attachment total when that total is above three.
     */
    private TextView mAlbumCount;
    TextView mReport;

    public CoterieViewHolder(View itemView) {
        super(itemView);
        mImg1 = itemView.findViewById(R.id.img1);
        lotteryIv = itemView.findViewById(R.id.iv_lottery);
        mplay1 = itemView.findViewById(R.id.play1);
        mImgMark1 = itemView.findViewById(R.id.img_mark1);
        mImg1Layout = itemView.findViewById(R.id.img1_layout);
        mImg2 = itemView.findViewById(R.id.img2);
        mplay2 = itemView.findViewById(R.id.play2);
        mImgMark2 = itemView.findViewById(R.id.img_mark2);
        mImg2Layout = itemView.findViewById(R.id.img2_layout);
        mImg3 = itemView.findViewById(R.id.img3);
        mplay3 = itemView.findViewById(R.id.play3);
        mImgMark3 = itemView.findViewById(R.id.img_mark3);
        mImg3Layout = itemView.findViewById(R.id.img3_layout);
        mImageLayout = itemView.findViewById(R.id.image_layout);
        mAlbumCount = itemView.findViewById(R.id.album_count);
        mReport = itemView.findViewById(R.id.report);
        mResolved = itemView.findViewById(R.id.resolved);
    }

    /**
     * entity must be non-null because it is dereferenced without a check. Each case sets the
     * visibility of all three slot frames, so a recycled row never keeps slots left over from a
     * thread with more media.
     */
    public void addNormalAttachments(Context mContext, ThreadEntity entity) {
        if (entity.getVideos() != null && entity.getVideos().size() > 0) {
            mImageLayout.setVisibility(View.VISIBLE);
            ArrayList<ThreadVideoModel> videoEntityList = entity.getVideos();
            // Case labels are list sizes: 1 and 2 fill that many slots, and default covers three
            // or more items and reads exactly indices 0 to 2.
            switch (videoEntityList.size()) {
                case 1:
                    // url stays null when the first video has no thumbnail, which sends the slot
                    // to the empty-URI branch below.
                    String url = null;
                    if (!TextUtils.isEmpty(videoEntityList.get(0).getThumb())) {
                        url = videoEntityList.get(0).getThumb();
                    }
                    ViewGroup.LayoutParams layoutParams = mImg1Layout.getLayoutParams();
                    // Video slots are always pic_width squares, whatever the video's own size;
                    // getDimension returns pixels and the int cast drops any fraction.
                    layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.pic_width);
                    layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.pic_width);
                    mImg1Layout.setLayoutParams(layoutParams);
                    mImg1Layout.setVisibility(View.VISIBLE);
                    mplay1.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(url)) {
                        // The resize uses the slot size just set, so the decoded bitmap is no
                        // larger than its frame.
                        loadImageView(url, mImg1, layoutParams.width, layoutParams.height);
                    } else {
                        mImg1.setImageURI(AppUtils.parseUri(null));
                    }
                    mImg2Layout.setVisibility(View.GONE);
                    mImg3Layout.setVisibility(View.GONE);
                    // GIF marks are hidden for videos; only image attachments can show them.
                    mImgMark1.setVisibility(View.GONE);
                    break;
                case 2:
                    ViewGroup.LayoutParams layoutParams0 = mImg1Layout.getLayoutParams();
                    layoutParams0.width = (int) mContext.getResources().getDimension(R.dimen.pic_width);
                    layoutParams0.height = (int) mContext.getResources().getDimension(R.dimen.pic_width);
                    mImg1Layout.setLayoutParams(layoutParams0);
                    if (!TextUtils.isEmpty(videoEntityList.get(0).getThumb())) {
                        loadImageView(videoEntityList.get(0).getThumb(), mImg1, layoutParams0.width, layoutParams0.height);
                    } else {
                        mImg1.setImageURI(AppUtils.parseUri(null));
                    }

                    ViewGroup.LayoutParams layoutParams1 = mImg2Layout.getLayoutParams();
                    layoutParams1.width = (int) mContext.getResources().getDimension(R.dimen.pic_width);
                    layoutParams1.height = (int) mContext.getResources().getDimension(R.dimen.pic_width);
                    mImg2Layout.setLayoutParams(layoutParams1);
                    if (!TextUtils.isEmpty(videoEntityList.get(1).getThumb())) {
                        loadImageView(videoEntityList.get(1).getThumb(), mImg2, layoutParams1.width, layoutParams1.height);
                    } else {
                        mImg2.setImageURI(AppUtils.parseUri(null));
                    }
                    mImg1Layout.setVisibility(View.VISIBLE);
                    mImg2Layout.setVisibility(View.VISIBLE);
                    mImg3Layout.setVisibility(View.GONE);
                    mplay1.setVisibility(View.VISIBLE);
                    mplay2.setVisibility(View.VISIBLE);
                    mImgMark1.setVisibility(View.GONE);
                    mImgMark2.setVisibility(View.GONE);
                    break;
                // With three or more videos, all three slots are squares with play overlays, and
                // the album count is hidden because only attachment totals are shown there.
                default:
                    ViewGroup.LayoutParams layoutParams00 = mImg1Layout.getLayoutParams();
                    layoutParams00.width = (int) mContext.getResources().getDimension(R.dimen.pic_width);
                    layoutParams00.height = (int) mContext.getResources().getDimension(R.dimen.pic_width);
                    mImg1Layout.setLayoutParams(layoutParams00);
                    if (!TextUtils.isEmpty(videoEntityList.get(0).getThumb())) {
                        loadImageView(videoEntityList.get(0).getThumb(), mImg1, layoutParams00.width, layoutParams00.height);
                    } else {
                        mImg1.setImageURI(AppUtils.parseUri(null));
                    }

                    ViewGroup.LayoutParams layoutParams01 = mImg2Layout.getLayoutParams();
                    layoutParams01.width = (int) mContext.getResources().getDimension(R.dimen.pic_width);
                    layoutParams01.height = (int) mContext.getResources().getDimension(R.dimen.pic_width);
                    mImg2Layout.setLayoutParams(layoutParams01);
                    if (!TextUtils.isEmpty(videoEntityList.get(1).getThumb())) {
                        loadImageView(videoEntityList.get(1).getThumb(), mImg2, layoutParams01.width, layoutParams01.height);
                    } else {
                        mImg2.setImageURI(AppUtils.parseUri(null));
                    }

                    ViewGroup.LayoutParams layoutParams02 = mImg3Layout.getLayoutParams();
                    layoutParams02.width = (int) mContext.getResources().getDimension(R.dimen.pic_width);
                    layoutParams02.height = (int) mContext.getResources().getDimension(R.dimen.pic_width);
                    mImg3Layout.setLayoutParams(layoutParams02);
                    if (!TextUtils.isEmpty(videoEntityList.get(2).getThumb())) {
                        loadImageView(videoEntityList.get(2).getThumb(), mImg3, layoutParams02.width, layoutParams02.height);
                    } else {
                        mImg3.setImageURI(AppUtils.parseUri(null));
                    }

                    mImg1Layout.setVisibility(View.VISIBLE);
                    mImg2Layout.setVisibility(View.VISIBLE);
                    mImg3Layout.setVisibility(View.VISIBLE);
                    mplay1.setVisibility(View.VISIBLE);
                    mplay2.setVisibility(View.VISIBLE);
                    mplay3.setVisibility(View.VISIBLE);
                    mAlbumCount.setVisibility(View.GONE);
                    mImgMark1.setVisibility(View.GONE);
                    mImgMark2.setVisibility(View.GONE);
                    mImgMark3.setVisibility(View.GONE);
                    break;
            }
        } else if (entity.getAttachments() != null && !entity.getAttachments().isEmpty()) {
            mImageLayout.setVisibility(View.VISIBLE);
            switch (entity.getAttachments().size()) {
                case 1:
                    AttachmentEntity uri = entity.getAttachments().get(0);
                    // Attachments are set with setImageURI on the large URL directly, without the
                    // resize that loadImageView applies to video thumbnails.
                    mImg1.setImageURI(AppUtils.parseUri(uri.getLarge()));
                    ViewGroup.LayoutParams layoutParams = mImg1Layout.getLayoutParams();
                    // The params object from getLayoutParams is changed in place and then set
                    // back, which makes the frame lay out again at the new size.
                    setLotteryImgWH(mContext, entity, uri, layoutParams);
                    mImg1Layout.setLayoutParams(layoutParams);
                    mImg1Layout.setVisibility(View.VISIBLE);
                    mImg2Layout.setVisibility(View.GONE);
                    mImg3Layout.setVisibility(View.GONE);
                    mplay1.setVisibility(View.GONE);
                    mplay2.setVisibility(View.GONE);
                    mplay3.setVisibility(View.GONE);
                    // The slot gets its mark when the attachment is a GIF, judged by MIME type or
                    // by URL.
                    if (isGif(uri)) {
                        mImgMark1.setVisibility(View.VISIBLE);
                    } else {
                        mImgMark1.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    AttachmentEntity uri0 = entity.getAttachments().get(0);
                    mImg1.setImageURI(AppUtils.parseUri(uri0.getLarge()));
                    ViewGroup.LayoutParams layoutParams0 = mImg1Layout.getLayoutParams();
                    setLotteryImgWH(mContext, entity, uri0, layoutParams0);
                    mImg1Layout.setLayoutParams(layoutParams0);

                    AttachmentEntity uri1 = entity.getAttachments().get(1);
                    mImg2.setImageURI(AppUtils.parseUri(uri1.getLarge()));
                    ViewGroup.LayoutParams layoutParams1 = mImg2Layout.getLayoutParams();
                    setLotteryImgWH(mContext, entity, uri1, layoutParams1);
                    mImg2Layout.setLayoutParams(layoutParams1);

                    mImg1Layout.setVisibility(View.VISIBLE);
                    mImg2Layout.setVisibility(View.VISIBLE);
                    mImg3Layout.setVisibility(View.GONE);
                    mplay1.setVisibility(View.GONE);
                    mplay2.setVisibility(View.GONE);
                    mplay3.setVisibility(View.GONE);
                    if (isGif(uri0)) {
                        mImgMark1.setVisibility(View.VISIBLE);
                    } else {
                        mImgMark1.setVisibility(View.GONE);
                    }
                    if (isGif(uri1)) {
                        mImgMark2.setVisibility(View.VISIBLE);
                    } else {
                        mImgMark2.setVisibility(View.GONE);
                    }
                    break;
                // Three or more attachments: only the first three are shown, and the count overlay
                // reports the thread's total instead.
                default:
                    AttachmentEntity uri00 = entity.getAttachments().get(0);
                    mImg1.setImageURI(AppUtils.parseUri(uri00.getLarge()));
                    ViewGroup.LayoutParams layoutParams00 = mImg1Layout.getLayoutParams();
                    setLotteryImgWH(mContext, entity, uri00, layoutParams00);
                    mImg1Layout.setLayoutParams(layoutParams00);

                    AttachmentEntity uri01 = entity.getAttachments().get(1);
                    mImg2.setImageURI(AppUtils.parseUri(uri01.getLarge()));
                    ViewGroup.LayoutParams layoutParams01 = mImg2Layout.getLayoutParams();
                    setLotteryImgWH(mContext, entity, uri01, layoutParams01);
                    mImg2Layout.setLayoutParams(layoutParams01);

                    AttachmentEntity uri02 = entity.getAttachments().get(2);
                    mImg3.setImageURI(AppUtils.parseUri(uri02.getLarge()));
                    ViewGroup.LayoutParams layoutParams02 = mImg3Layout.getLayoutParams();
                    setLotteryImgWH(mContext, entity, uri02, layoutParams02);
                    mImg3Layout.setLayoutParams(layoutParams02);

                    mImg1Layout.setVisibility(View.VISIBLE);
                    mImg2Layout.setVisibility(View.VISIBLE);
                    mImg3Layout.setVisibility(View.VISIBLE);
                    mplay1.setVisibility(View.GONE);
                    mplay2.setVisibility(View.GONE);
                    mplay3.setVisibility(View.GONE);
                    // attachments_total can be larger than the list; e.g. three items with a total
                    // of 7 show the overlay with "7", while a total of 3 hides it.
                    if (entity.getAttachments_total() > 3) {
                        mAlbumCount.setVisibility(View.VISIBLE);
                        // Appending "" turns the int total into a String for the format argument.
                        mAlbumCount.setText(mContext.getString(R.string.album_count, entity.getAttachments_total() + ""));
                    } else {
                        mAlbumCount.setVisibility(View.GONE);
                    }
                    if (isGif(uri00)) {
                        mImgMark1.setVisibility(View.VISIBLE);
                    } else {
                        mImgMark1.setVisibility(View.GONE);
                    }
                    if (isGif(uri01)) {
                        mImgMark2.setVisibility(View.VISIBLE);
                    } else {
                        mImgMark2.setVisibility(View.GONE);
                    }
                    if (isGif(uri02)) {
                        mImgMark3.setVisibility(View.VISIBLE);
                    } else {
                        mImgMark3.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            mImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置乐透帖子的图片宽高
     */
    private void setLotteryImgWH(Context mContext, ThreadEntity entity, AttachmentEntity uri, ViewGroup.LayoutParams layoutParams) {
        // Lottery threads get a width of pic_width and a height that keeps the image's aspect
        // ratio; all other threads get a pic_width square. For example, with pic_width at 300 px
        // and a 600 by 900 image, scale is 600 / 300 = 2.0 and the height is round(900 / 2.0) =
        // 450. When the image reports a zero width or height, the params are left as they were.
        if (entity.lottery > 0) {
            if (uri.width != 0 && uri.height != 0) {
                layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.pic_width);

                // Casting to float before dividing avoids integer division, so the ratio keeps its
                // fraction.
                float scale = (float) uri.width / layoutParams.width;
                if (scale != 0) {
                    layoutParams.height = Math.round(uri.height / scale);
                }
            }
        } else {
            layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.pic_width);
            layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.pic_width);
        }
    }

    /**
     * Returns false for null. Otherwise, because && binds tighter than ||, it returns true when
     * the MIME type is exactly "image/gif", or else when DensityUtils.isGifUrl accepts the URL.
     */
    private boolean isGif(AttachmentEntity attachment) {
        return attachment != null
                && (!TextUtils.isEmpty(attachment.getMime()) && attachment.getMime().equals("image/gif")
                || DensityUtils.isGifUrl(attachment.getUrl()));
    }

    /**
     * Builds a Fresco controller that reuses the view's current one through setOldController. It
     * requests the image at mWidth by mHeight through ResizeOptions and turns off progressive
     * rendering, so the image appears only once fully decoded. Animations play automatically, so
     * animated thumbnails move. Being static, it depends only on its arguments.
     */
    public static void loadImageView(String path, SimpleDraweeView view, int mWidth, int mHeight) {
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder().setOldController(view.getController());
        PipelineDraweeControllerBuilder builder = controllerBuilder.setImageRequest(ImageRequestBuilder.newBuilderWithSource(AppUtils.parseUri(path)).setProgressiveRenderingEnabled(false).setResizeOptions(new ResizeOptions(mWidth, mHeight)).build());
        // Continues the same builder chain, adding autoplay just before build.
        controllerBuilder = builder.setAutoPlayAnimations(true);
        view.setController(controllerBuilder.build());
    }
}
