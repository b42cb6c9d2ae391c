/*
 * Binds one news feed item into a RecyclerView row. The constructor looks up each child view once.
 * setData then either clears those views for a null item, or fills them from the model: thumbnail,
 * top and video badges, read state, title, label, summary, comment line and author line. The
 * summary is set in a posted runnable so it can be fitted to the measured width of the right-hand
 * layout. The bound model is stored as the tag of the wrapper layout, and the shared click
 * listener reads that tag back to open the news detail screen, so a row only navigates after a
 * non-null setData.
 */
package com.ralvador.match.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.match.R;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ShareUtils;
import com.ralvador.news.util.NewsReadHelper;
import com.ralvador.news.view.MarkTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 资讯Item ViewHolder
 */
public class NewsVideoInfoViewHolder extends RecyclerView.ViewHolder {

    /**
     * Context passed to the constructor. It is used for resources, label colouring and starting
     * the detail activity, so it must be able to start activities.
     */
    private Context mContext;
    /**
     * Public header text view, set to the same fixed text in the constructor and again on every
     * non-null bind.
     */
    public TextView mTitle;
    private SimpleDraweeView mNewsItemThumbnails;//封面
    private ImageView mVideoItemVideoThumbnails;//视频标志
    private ImageView mTransfer;
    private TextView mNewsItemTitle;//标题
    private TextView mNewsItemSummary;//描述
    private AdsRelativeLayout mRelativeLayoutWrapper;
    private TextView mNewsItemLabel;//标签
    private TextView mTop;//置顶标签
    private TextView mCommentCount;//当前新闻评论数
    private MarkTextView mFeedAuthorTextView;
    private LinearLayout mRightBottomLayout;
    private TextView mVideoTime;

    /**
     * Child ids come from two resource sets: this module's R for the wrapper and header text, and
     * the core library's R for the item views. The inflated layout must contain all of them, or
     * the later calls on these fields fail.
     */
    public NewsVideoInfoViewHolder(View view, Context context) {
        super(view);
        mContext = context;

        mRelativeLayoutWrapper = view.findViewById(R.id.layout_parent);
        mNewsItemThumbnails = view.findViewById(com.football.core.R.id.news_item_thumbnails);
        mVideoItemVideoThumbnails = view.findViewById(com.football.core.R.id.video_item_video_thumbnails);
        mTransfer = view.findViewById(com.football.core.R.id.transfer);
        mNewsItemTitle = view.findViewById(com.football.core.R.id.news_item_title);
        mNewsItemSummary = view.findViewById(com.football.core.R.id.news_item_summary);
        mNewsItemLabel = view.findViewById(com.football.core.R.id.news_item_label);
        mTop = view.findViewById(com.football.core.R.id.news_top);
        mCommentCount = view.findViewById(com.football.core.R.id.comment_item_count);
        mFeedAuthorTextView = view.findViewById(com.football.core.R.id.news_feed_author);
        mRightBottomLayout = view.findViewById(com.football.core.R.id.right_layout);
        mVideoTime = view.findViewById(com.football.core.R.id.video_time);
        mTitle = view.findViewById(R.id.text);
        mTitle.setText("战报");
    }

    public void setData(final NewsGsonModel news) {
        // A null item clears every view so a recycled row keeps nothing from its previous item.
        // The tag is nulled so the click listener ignores the row.
        if (news == null) {

            mNewsItemThumbnails.setImageURI(AppUtils.toUri(""));

            mTop.setVisibility(View.GONE);
            mVideoItemVideoThumbnails.setVisibility(View.GONE);
            mTransfer.setVisibility(View.GONE);
            mVideoTime.setText("");
            mVideoTime.setVisibility(View.GONE);

            mNewsItemTitle.setText("");
            mNewsItemSummary.setText("");
            mNewsItemLabel.setVisibility(View.GONE);
            // The comment count uses INVISIBLE rather than GONE, here and below, so it keeps its
            // space in the layout while hidden.
            mCommentCount.setVisibility(View.INVISIBLE);
            mFeedAuthorTextView.setVisibility(View.GONE);
            mRelativeLayoutWrapper.setTag(null);
        } else {
            //image
            String thumb = news.thumb;
            // Relative thumbnail paths get a fixed image host prepended. Values already starting
            // with "http" (which includes "https") and empty values pass through unchanged.
            // Example: "a/b.jpg" becomes the host prefix followed by "a/b.jpg".
            if (!TextUtils.isEmpty(thumb) && !thumb.startsWith("http")) {
                thumb = "http://img1.example/" + thumb;
            }
            mNewsItemThumbnails.setImageURI(AppUtils.toUri(thumb));

            // Items from the video channel get the video badge even when is_video is false.
            boolean isVideoChannel = "video".equals(news.channel);
            //标签
            boolean isTop = news.isTop();
            if (isTop) {
                mTop.setVisibility(View.VISIBLE);
                AppUtils.applyLabelColor(mContext, mTop, news.top_color, false);
            } else {
                mTop.setVisibility(View.GONE);
            }

            if (isVideoChannel || news.is_video) {
                //视频
                mVideoItemVideoThumbnails.setVisibility(View.VISIBLE);
                mTransfer.setVisibility(View.VISIBLE);
                // The duration is shown only when video info exists and its time string is
                // non-empty. Otherwise it is cleared and hidden so a recycled row cannot keep an
                // old duration.
                if (news.getVideo_info() != null && !TextUtils.isEmpty(news.getVideo_info().getVideo_time())) {
                    mVideoTime.setText(news.getVideo_info().getVideo_time());
                    mVideoTime.setVisibility(View.VISIBLE);
                } else {
                    mVideoTime.setText("");
                    mVideoTime.setVisibility(View.GONE);
                }
            } else {
                //视频
                mVideoItemVideoThumbnails.setVisibility(View.GONE);
                mTransfer.setVisibility(View.GONE);
                mVideoTime.setVisibility(View.GONE);
                mVideoTime.setText("");
            }

            // The read state is pushed into the selected state of the author, comment, title and
            // summary views, so any state-list styling on them reflects whether this item was
            // read.
            boolean readState = NewsReadHelper.isRead(news.id);
            mFeedAuthorTextView.setSelected(readState);
            mCommentCount.setSelected(readState);
            mNewsItemTitle.setSelected(readState);
            mNewsItemSummary.setSelected(readState);

            if (null != news.getTitle()) {
                mNewsItemTitle.setText(news.getTitle());
            } else {
                mNewsItemTitle.setText("");
            }
            if (TextUtils.isEmpty(news.label)) {
                mNewsItemLabel.setVisibility(View.GONE);
            } else {
                mNewsItemLabel.setText(news.label);
                mNewsItemLabel.setVisibility(View.VISIBLE);
                AppUtils.applyLabelColor(mContext, mNewsItemLabel, news.label_color, false);
            }

            // Posted so it runs after the pending layout pass, when the right-bottom layout has a
            // measured width. The description is then fitted into that width through AppUtils.
            mNewsItemSummary.post(new Runnable() {
                @Override
                public void run() {
                    int summaryWidth = mRightBottomLayout.getMeasuredWidth();
                    AppUtils.setTextWithinWidth(mContext, mNewsItemSummary, news.getDescription(), summaryWidth, 1);
                }
            });

            // The title may use two lines only when there is no description. With a description it
            // is forced to one line, leaving room for the summary line.
            if (TextUtils.isEmpty(news.getDescription())) {
                mNewsItemTitle.setSingleLine(false);
                mNewsItemTitle.setMaxLines(2);
            } else {
                mNewsItemTitle.setMaxLines(1);
                mNewsItemTitle.setSingleLine(true);
            }

            // Priority for the comment line is the explicit comment_content text first, then the
            // formatted total when show_comments is set (an empty total formats as ""). Otherwise
            // the line is hidden but keeps its space.
            if (!TextUtils.isEmpty(news.getComment_content())) {
                //说明文字优先
                mCommentCount.setVisibility(View.VISIBLE);
                mCommentCount.setText(news.getComment_content());
            } else if (news.isShow_comments()) {
                mCommentCount.setText(mContext.getResources().getString(com.football.core.R.string.news_comment_count, TextUtils.isEmpty(news.getComments_total()) ? "" : news.getComments_total()));
                mCommentCount.setVisibility(View.VISIBLE);
            } else {
                mCommentCount.setVisibility(View.INVISIBLE);
            }
            setupFeedAuthorView(mFeedAuthorTextView, news);

            mRelativeLayoutWrapper.setUpCountDown();
            // The tag holds the model that tagListener reads back on click; it must be set
            // whenever the listener is attached.
            mRelativeLayoutWrapper.setTag(news);
            mRelativeLayoutWrapper.setOnClickListener(tagListener);

            mTitle.setText("战报");
        }

    }

    /**
     * A feed-channel item with a named author and an empty description field shows the author name
     * and medal. Otherwise a non-empty comment string is shown as the name with an empty medal,
     * and in every other case the view is hidden.
     */
    private void setupFeedAuthorView(MarkTextView authorTextView, NewsGsonModel news) {
        if ("feed".equals(news.channel) && news.author != null && !TextUtils.isEmpty(news.author.name) && TextUtils.isEmpty(news.description)) {
            authorTextView.setUsername(news.author.name, news.author.medal_url);
            authorTextView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(news.getComment())) {
            authorTextView.setVisibility(View.VISIBLE);
            authorTextView.setUsername(news.getComment(), "");
        } else {
            authorTextView.setVisibility(View.GONE);
        }
    }

    /**
     * One listener serves the holder and reads the model from the clicked view's tag, so it needs
     * no per-bind allocation. A null tag, left by a null bind, makes the click a no-op.
     */
    private View.OnClickListener tagListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NewsGsonModel tag = (NewsGsonModel) v.getTag();
            if (null != tag) {
                // The intent carries the news id and the click time as the navigation start time.
                Intent intent = com.ralvador.news.util.RouterNavigator.buildNewsDetailIntent(mContext, new NewsExtraModel.Builder()
                        .newsId(tag.id)
                        .navigationStartTime(System.currentTimeMillis())
                        .build());
                mContext.startActivity(intent);
            }
        }
    };

}
