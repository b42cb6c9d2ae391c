/*
 * Shows up to three square thumbnails side by side in equal-width cells. When the list is longer,
 * a "+N" count sits over the bottom-end corner of the last cell. The constructor builds the three
 * cells once and keeps their images in mImages; setData only switches cell visibility, sets
 * thumbnails and attaches click handlers. Every click opens ShowPicActivity with the full-size
 * URLs of the whole list, starting at the tapped position.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.model.AttachmentEntity;

import java.util.List;

/**
 * 帖子里的三图：一排最多三张方图，图片多于三张时第三张上盖“+N”；点击从这张开始看大图。
 */
public class ThreePicItemView extends LinearLayout {

    private static final int MAX_SHOWN = 3;

    /**
     * These are fixed slots built in the constructor; setData reaches each slot's FrameLayout cell
     * through getParent() to hide or show it.
     */
    private final SimpleDraweeView[] mImages = new SimpleDraweeView[MAX_SHOWN];
    /**
     * Only the last cell carries this overlay, so it is set once, when i equals MAX_SHOWN - 1.
     */
    private final TextView mMoreView;

    public ThreePicItemView(Context context) {
        this(context, null);
    }

    public ThreePicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int gap = (int) (3 * getResources().getDisplayMetrics().density);
        TextView more = null;
        for (int i = 0; i < MAX_SHOWN; i++) {
            FrameLayout cell = new FrameLayout(context);
            SimpleDraweeView image = new SimpleDraweeView(context);
            image.setAspectRatio(1f);
            cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            if (i == MAX_SHOWN - 1) {
                more = new TextView(context);
                more.setTextColor(0xFFFFFFFF);
                more.setBackgroundColor(0x80000000);
                more.setGravity(Gravity.CENTER);
                more.setVisibility(GONE);
                cell.addView(more, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
            }
            // Width 0 with weight 1 splits the row evenly; the 3dp gap goes only before the second
            // and third cells.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.leftMargin = i == 0 ? 0 : gap;
            addView(cell, params);
            mImages[i] = image;
        }
        mMoreView = more;
    }

    /**
     * @param typeForm 帖子的展示样式（1 为视频帖），三图的显示方式相同
     */
    public void setData(List<AttachmentEntity> list, int typeForm) {
        // URLs are collected for every attachment, not just the three shown, so the viewer can
        // page through all of them. Each URL prefers large and falls back to url. A null entry
        // becomes an empty string so positions stay aligned with the list.
        final int count = list == null ? 0 : list.size();
        final String[] urls = new String[count];
        for (int i = 0; i < count; i++) {
            AttachmentEntity entity = list.get(i);
            urls[i] = entity == null ? "" : (TextUtils.isEmpty(entity.large) ? entity.url : entity.large);
        }
        for (int i = 0; i < MAX_SHOWN; i++) {
            View cell = (View) mImages[i].getParent();
            // INVISIBLE keeps the empty cell's width, so one or two pictures still take one third
            // of the row each.
            if (i >= count || list.get(i) == null) {
                cell.setVisibility(INVISIBLE);
                continue;
            }
            cell.setVisibility(VISIBLE);
            AttachmentEntity entity = list.get(i);
            // The small image prefers thumb and falls back to url when thumb is empty.
            mImages[i].setImageURI(TextUtils.isEmpty(entity.thumb) ? entity.url : entity.thumb);
            // The loop index is copied into a final local so the anonymous listener can capture
            // it.
            final int index = i;
            mImages[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowPicActivity.showPictures(getContext(), urls, index);
                }
            });
        }
        // Five attachments show three cells with "+2"; exactly three hide the overlay.
        if (count > MAX_SHOWN) {
            mMoreView.setText("+" + (count - MAX_SHOWN));
            mMoreView.setVisibility(VISIBLE);
        } else {
            mMoreView.setVisibility(GONE);
        }
    }
}
