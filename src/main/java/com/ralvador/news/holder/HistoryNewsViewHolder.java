/*
 * Binds one row of the news history list. The constructor looks up the row's views once, shows the
 * divider and hides the video thumbnail. setData later writes a model's thumbnail and formatted
 * title into those cached views. No other view is touched on bind, so the rest keep what the
 * layout or an earlier bind gave them.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.MarkTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class HistoryNewsViewHolder extends RecyclerView.ViewHolder {
    private TextView mTop;
    private SimpleDraweeView mNewsItemThumbnails;
    private TextView mNewsItemTitle;
    private TextView mNewsItemSummary;
    private TextView mNewsItemLabel;
    private LinearLayout mRightBottomLayout;
    private TextView mCommentCount;
    private MarkTextView mFeedAuthorTextView;
    private ImageView mTransfer;

    public HistoryNewsViewHolder(View itemView) {
        super(itemView);
        mNewsItemThumbnails = itemView.findViewById(R.id.news_item_thumbnails);
        mTransfer = itemView.findViewById(R.id.transfer);
        mNewsItemTitle = itemView.findViewById(R.id.news_item_title);
        mNewsItemSummary = itemView.findViewById(R.id.news_item_summary);
        mNewsItemLabel = itemView.findViewById(R.id.news_item_label);
        mTop = itemView.findViewById(R.id.news_top);
        mCommentCount = itemView.findViewById(R.id.comment_item_count);
        mFeedAuthorTextView = itemView.findViewById(R.id.news_feed_author);
        mRightBottomLayout = itemView.findViewById(R.id.right_layout);
        // These visibilities are set once per holder and not on each bind, so every recycled row
        // keeps a visible divider and a hidden video thumbnail.
        View divider = itemView.findViewById(R.id.divider);
        divider.setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.video_item_video_thumbnails).setVisibility(View.GONE);
    }

    /**
     * Only the thumbnail and the title change per item. Both go through AppUtils helpers before
     * they reach the views.
     */
    public void setData(Context context, NewsGsonModel newsGsonModel) {
        mNewsItemThumbnails.setImageURI(AppUtils.parseUri(newsGsonModel.getThumb()));
        mNewsItemTitle.setText(AppUtils.formatText(newsGsonModel.getTitle()));
    }

}
