/*
 * Builds the media preview of a thread as children of a LinearLayout, rebuilding them from scratch
 * on every setData call. A first video takes precedence and is shown as one square tile with a
 * play icon. Otherwise attachments are laid out from two inflated layouts, a single-picture tile
 * and a two-picture row, with at most three images shown. Sizes come from the screen width less
 * 12dp on each side, and an 8dp margin sets both the gap between a row's two tiles and the top
 * margin of later rows. Each tile's mark icon follows DensityUtils.isMarkUrl on that item's url.
 */
package com.ralvador.group.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.ThreadVideoModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class WaterfallView extends LinearLayout {

    /**
     * Gap in pixels, set from 8dp on each setData call that reaches the attachments; the video
     * path does not set it.
     */
    private int margin;

    public WaterfallView(Context context) {
        super(context);
    }

    public WaterfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The three-argument LinearLayout constructor exists from API 11, which this annotation
     * records for lint.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WaterfallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Shows a video thumbnail, or up to three images: a wide one on top for odd counts, then rows of two.
    public void setData(ThreadEntity entity) {
        // Clearing first lets the view be rebound to another entity. An entity with no usable
        // video and no attachments leaves it empty.
        this.removeAllViews();
        // This total from the entity, not the size of the attachment list, drives the album count
        // label, which shows only when it exceeds three.
        int album_size = entity.getAttachments_total();
        List<ThreadVideoModel> videos = entity.getVideos();
        if (videos != null && videos.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Example: a 1080 px wide screen at density 3 gives 1080 - 2 * 36 = 1008 px.
            int width = getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(getContext(), 12.0F) * 2;
            // Inflating without a parent drops the root's XML layout params, so addView applies
            // this LinearLayout's defaults unless params are passed.
            View view = inflater.inflate(R.layout.item_waterfall_single_pic, null);
            SimpleDraweeView imageView = view.findViewById(R.id.img);
            view.findViewById(R.id.play).setVisibility(View.VISIBLE);
            // A null first video falls through to the attachment layout instead of returning.
            if (videos.get(0) != null) {
                if (DensityUtils.isMarkUrl(videos.get(0).getUrl())) {
                    view.findViewById(R.id.mark).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.mark).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(videos.get(0).getThumb())) {
                    imageView.setImageURI(AppUtils.parseImageUri(videos.get(0).getThumb()));
                }
                imageView.setLayoutParams(new FrameLayout.LayoutParams(width, width));
                addView(view);
                return;
            }
        }

        List<AttachmentEntity> data = entity.getAttachments();

        if (data == null || data.isEmpty()) {
            return;
        }

        margin = DensityUtils.dpToPx(getContext(), 8.0F);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int width = getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(getContext(), 12.0F) * 2;

        // One attachment gets a square tile of the full width, with the play icon hidden.
        if (data.size() == 1) {
            View view = inflater.inflate(R.layout.item_waterfall_single_pic, null);
            SimpleDraweeView imageView = view.findViewById(R.id.img);
            view.findViewById(R.id.play).setVisibility(View.GONE);
            if (DensityUtils.isMarkUrl(data.get(0).getUrl())) {
                view.findViewById(R.id.mark).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.mark).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.get(0).getThumb())) {
                imageView.setImageURI(AppUtils.parseImageUri(data.get(0).getThumb()));
            }
            imageView.setLayoutParams(new FrameLayout.LayoutParams(width, width));
            addView(view);
        } else if (data.size() % 2 == 1) {
            // An odd count of three or more puts the first image across the full width at half
            // height, e.g. 1008 x 504 px, and items 1 and 2 share one row below it.
            AttachmentEntity first = data.get(0);
            View view = inflater.inflate(R.layout.item_waterfall_single_pic, null);
            SimpleDraweeView iv = view.findViewById(R.id.img);
            if (DensityUtils.isMarkUrl(first.getUrl())) {
                view.findViewById(R.id.mark).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.mark).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(first.getThumb())) {
                iv.setImageURI(AppUtils.parseImageUri(first.getThumb()));
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, width / 2);
            iv.setLayoutParams(lp);
            addView(view);

            // Each row tile takes half of what is left after the gap, e.g. (1008 - 24) / 2 = 492
            // px with an 8dp gap at density 3.
            int line_width = (width - margin) / 2;

            LinearLayout line = null;
            // The cap of three means items past the third are not shown; only the album count
            // label hints at them.
            int count = data.size() > 3 ? 3 : data.size();
            for (int index = 1; index < count; index++) {
                AttachmentEntity url = data.get(index);
                // A null line starts a new row with this item on the left. The next item fills the
                // right slot and resets line, so here one row pairs items 1 and 2.
                if (line == null) {
                    line = (LinearLayout) inflater.inflate(R.layout.item_waterfall_double_pic, null);
                    SimpleDraweeView imgview = line.findViewById(R.id.img1);
                    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(line_width, line_width);
                    imgview.setLayoutParams(flp);
                    if (!TextUtils.isEmpty(url.getThumb())) {
                        imgview.setImageURI(AppUtils.parseImageUri(url.getThumb()));
                    }
                    // Rows below the first tile get the margin as a top gap.
                    LayoutParams lp_line = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp_line.topMargin = margin;
                    if (DensityUtils.isMarkUrl(url.getUrl())) {
                        line.findViewById(R.id.mark1).setVisibility(View.VISIBLE);
                    } else {
                        line.findViewById(R.id.mark1).setVisibility(View.GONE);
                    }
                    TextView album = line.findViewById(R.id.album_count);
                    album.setText(getContext().getString(R.string.album_count, album_size));
                    album.setVisibility(album_size > 3 ? View.VISIBLE : View.GONE);
                    addView(line, lp_line);
                } else {
                    SimpleDraweeView imgview = line.findViewById(R.id.img2);
                    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(line_width, line_width);
                    imgview.setLayoutParams(flp);
                    if (!TextUtils.isEmpty(url.getThumb())) {
                        imgview.setImageURI(AppUtils.parseImageUri(url.getThumb()));
                    }
                    if (DensityUtils.isMarkUrl(url.getUrl())) {
                        line.findViewById(R.id.mark2).setVisibility(View.VISIBLE);
                    } else {
                        line.findViewById(R.id.mark2).setVisibility(View.GONE);
                    }
                    line = null;
                }
            }
        } else {
            // For an even count, the first row holds items 0 and 1, with no top margin and without
            // setting the album count label.
            int line_width = (width - margin) / 2;

            // index is also advanced inside the body, so the body runs once, for items 0 and 1,
            // and the loop ends at 2.
            for (int index = 0; index < 2; index++) {
                AttachmentEntity first = data.get(index);
                LinearLayout line = (LinearLayout) inflater.inflate(R.layout.item_waterfall_double_pic, null);
                SimpleDraweeView iv = line.findViewById(R.id.img1);
                if (!TextUtils.isEmpty(first.getThumb())) {
                    iv.setImageURI(AppUtils.parseImageUri(first.getThumb()));
                }
                // These casts rely on each image's parent in the row layout being a FrameLayout;
                // the inflated params are resized in place.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv.getLayoutParams();
                lp.width = line_width;
                lp.height = line_width;
                iv.setLayoutParams(lp);
                if (DensityUtils.isMarkUrl(first.getUrl())) {
                    line.findViewById(R.id.mark1).setVisibility(View.VISIBLE);
                } else {
                    line.findViewById(R.id.mark1).setVisibility(View.GONE);
                }
                index++;
                first = data.get(index);
                iv = line.findViewById(R.id.img2);
                if (!TextUtils.isEmpty(first.getThumb())) {
                    iv.setImageURI(AppUtils.parseImageUri(first.getThumb()));
                }
                lp = (FrameLayout.LayoutParams) iv.getLayoutParams();
                lp.width = line_width;
                lp.height = line_width;
                iv.setLayoutParams(lp);
                if (DensityUtils.isMarkUrl(first.getUrl())) {
                    line.findViewById(R.id.mark2).setVisibility(View.VISIBLE);
                } else {
                    line.findViewById(R.id.mark2).setVisibility(View.GONE);
                }
                addView(line);
            }

            // With two items count is 2 and nothing more is added. With four or more, only item 2
            // is placed, on the left of a second row whose right slot keeps its inflated state.
            int count = data.size() > 3 ? 3 : data.size();
            LinearLayout line = null;
            for (int i = 2; i < count; i++) {
                AttachmentEntity url = data.get(i);
                if (line == null) {
                    line = (LinearLayout) inflater.inflate(R.layout.item_waterfall_double_pic, null);
                    SimpleDraweeView imgview = line.findViewById(R.id.img1);
                    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(line_width, line_width);
                    imgview.setLayoutParams(flp);
                    if (!TextUtils.isEmpty(url.getThumb())) {
                        imgview.setImageURI(AppUtils.parseImageUri(url.getThumb()));
                    }
                    LayoutParams lp_line = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp_line.topMargin = margin;
                    if (DensityUtils.isMarkUrl(url.getUrl())) {
                        line.findViewById(R.id.mark1).setVisibility(View.VISIBLE);
                    } else {
                        line.findViewById(R.id.mark1).setVisibility(View.GONE);
                    }
                    TextView album = line.findViewById(R.id.album_count);
                    album.setText(getContext().getString(R.string.album_count, album_size));
                    album.setVisibility(album_size > 3 ? View.VISIBLE : View.GONE);
                    addView(line, lp_line);
                } else {
                    SimpleDraweeView imgview = line.findViewById(R.id.img2);
                    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(line_width, line_width);
                    imgview.setLayoutParams(flp);
                    if (!TextUtils.isEmpty(url.getThumb())) {
                        imgview.setImageURI(AppUtils.parseImageUri(url.getThumb()));
                    }
                    if (DensityUtils.isMarkUrl(url.getUrl())) {
                        line.findViewById(R.id.mark2).setVisibility(View.VISIBLE);
                    } else {
                        line.findViewById(R.id.mark2).setVisibility(View.GONE);
                    }
                    line = null;
                }
            }
        }
    }
}
