/*
 * Binds a news row in a RecyclerView. setData fills the thumbnail, top tag, video badges, title,
 * label, summary, comment line and author line from a NewsGsonModel, or clears them all when the
 * model is null. The bound model is stored as the tag of the wrapper layout, and the single
 * tagListener reads it back on tap to open the news detail screen. The summary is filled in a
 * posted Runnable, because it needs the measured width of the right-hand layout.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.util.ReadRecordUtils;
import com.ralvador.news.view.MarkTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ScoreDetailViewHolder extends RecyclerView.ViewHolder {
    /**
     * Used for resources and tag colours, and by the click listener to start the detail activity,
     * so it must be able to start activities.
     */
    private Context mContext;
    private SimpleDraweeView mNewsItemThumbnails;
    private ImageView mTransfer;
    private ImageView mVideoItemVideoThumbnails;
    private TextView mNewsItemTitle;
    private TextView mNewsItemSummary;
    private TextView mNewsItemLabel;
    private TextView mTop;
    private TextView mCommentCount;
    private MarkTextView mFeedAuthorTextView;
    private LinearLayout mRightBottomLayout;
    private AdsRelativeLayout mRelativeLayoutWrapper;
    private TextView mVideoTime;
    public TextView mTitle;

    public ScoreDetailViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mRelativeLayoutWrapper = itemView.findViewById(R.id.layout_parent);
        mNewsItemThumbnails = itemView.findViewById(R.id.news_item_thumbnails);
        mVideoItemVideoThumbnails = itemView.findViewById(R.id.video_item_video_thumbnails);
        mTransfer = itemView.findViewById(R.id.transfer);
        mNewsItemTitle = itemView.findViewById(R.id.news_item_title);
        mNewsItemSummary = itemView.findViewById(R.id.news_item_summary);
        mNewsItemLabel = itemView.findViewById(R.id.news_item_label);
        mTop = itemView.findViewById(R.id.news_top);
        mCommentCount = itemView.findViewById(R.id.comment_item_count);
        mFeedAuthorTextView = itemView.findViewById(R.id.news_feed_author);
        mRightBottomLayout = itemView.findViewById(R.id.right_layout);
        mVideoTime = itemView.findViewById(R.id.video_time);
        mTitle =itemView.findViewById(R.id.text);

        // The heading is fixed text, set here and again on every non-null bind.
        mTitle.setText("战报");
    }

    public void setData(final NewsGsonModel model) {
        // A null model resets every view and clears the wrapper tag, so tapping this row is then
        // ignored by tagListener.
        if(model == null){
            mNewsItemThumbnails.setImageURI(AppUtils.toUri(""));
            mTop.setVisibility(View.GONE);
            mVideoItemVideoThumbnails.setVisibility(View.GONE);
            mTransfer.setVisibility(View.GONE);
            mVideoTime.setVisibility(View.GONE);
            mVideoTime.setText("");
            mNewsItemTitle.setText("");
            mNewsItemSummary.setText("");
            mNewsItemLabel.setVisibility(View.GONE);
            mCommentCount.setVisibility(View.INVISIBLE);
            mFeedAuthorTextView.setVisibility(View.GONE);
            mRelativeLayoutWrapper.setTag(null);

        }else {
            String thumb = model.thumb;
            // Relative thumbnail paths get a fixed image-host prefix. Values already starting with
            // "http", and empty values, pass through unchanged.
            if (!TextUtils.isEmpty(thumb) && !thumb.startsWith("http")) {
                thumb = "http://img1.cdn.example/" + thumb;
            }
            mNewsItemThumbnails.setImageURI(AppUtils.toUri(thumb));
            final boolean isVideoChannel = "video".equals(model.channel);
            if (model.isTop()) {
                mTop.setVisibility(View.VISIBLE);
                AppUtils.applyTagColor(mContext, mTop, model.top_color, false);
            } else {
                mTop.setVisibility(View.GONE);
            }

            //设置资讯内视频播放样式
            if (isVideoChannel || model.is_video) {
                mVideoItemVideoThumbnails.setVisibility(View.VISIBLE);
                mTransfer.setVisibility(View.VISIBLE);
                // The duration appears only when video_info exists and carries a non-empty time;
                // otherwise it is cleared and hidden.
                if(model.getVideo_info() != null && !TextUtils.isEmpty(model.getVideo_info().getVideo_time())) {
                    mVideoTime.setText(model.getVideo_info().getVideo_time());
                    mVideoTime.setVisibility(View.VISIBLE);
                }else{
                    mVideoTime.setText("");
                    mVideoTime.setVisibility(View.GONE);
                }
            } else {
                mVideoItemVideoThumbnails.setVisibility(View.GONE);
                mTransfer.setVisibility(View.GONE);
                mVideoTime.setVisibility(View.GONE);
                mVideoTime.setText("");
            }

            // The read state sets the selected flag on the text views, so their selectors can draw
            // items already read differently.
            final boolean readed = ReadRecordUtils.isRead(model.id);
            mFeedAuthorTextView.setSelected(readed);
            mCommentCount.setSelected(readed);
            mNewsItemTitle.setSelected(readed);
            mNewsItemSummary.setSelected(readed);

            if (model.getTitle() != null) {
                mNewsItemTitle.setText(model.getTitle());
            } else {
                mNewsItemTitle.setText("");
            }


            if (TextUtils.isEmpty(model.label)) {
                mNewsItemLabel.setVisibility(View.GONE);
            } else {
                mNewsItemLabel.setText(model.label);
                mNewsItemLabel.setVisibility(View.VISIBLE);
                AppUtils.applyTagColor(mContext, mNewsItemLabel, model.label_color, false);
            }

            // Posted so it runs after layout, because getMeasuredWidth returns 0 before the view
            // is measured. The description is then fitted into that width on a single line.
            mNewsItemSummary.post(new Runnable() {
                @Override
                public void run() {
                    int mNewsItemSummaryWidth = mRightBottomLayout.getMeasuredWidth();
                    AppUtils.setTextWithinWidth(mContext, mNewsItemSummary, model.getDescription(), mNewsItemSummaryWidth, 1);
                }
            });

            // With no description the title may wrap to two lines; with one, the title and summary
            // get one line each.
            if(TextUtils.isEmpty(model.getDescription())){
                mNewsItemTitle.setSingleLine(false);
                mNewsItemTitle.setMaxLines(2);
            }else{
                mNewsItemTitle.setMaxLines(1);
                mNewsItemTitle.setSingleLine(true);
            }

            // 设置comment信息
            if (!TextUtils.isEmpty(model.getComment_content())) {
                mCommentCount.setVisibility(View.VISIBLE);
                mCommentCount.setText(model.getComment_content());
            } else if (model.isShow_comments()) {
                // When the total is empty the count argument is "", so the formatted string
                // carries no number.
                String count = String.valueOf(TextUtils.isEmpty(model.getComments_total()) ? "" : model.getComments_total());
                mCommentCount.setText(mContext.getResources().getString(R.string.news_comment_count, count));
                mCommentCount.setVisibility(View.VISIBLE);
            } else {
                mCommentCount.setVisibility(View.INVISIBLE);
            }

            // 设置fromView的信息
            setupFeedAuthorView(mFeedAuthorTextView, model);

            mRelativeLayoutWrapper.setUpCountDown();
            mRelativeLayoutWrapper.setTag(model);
            // One listener instance serves every bind; it finds the item through the tag set just
            // above.
            mRelativeLayoutWrapper.setOnClickListener(tagListener);
            mTitle.setText("战报");

        }
    }

    /**
     * 设置fromView的信息
     */
    private void setupFeedAuthorView(MarkTextView mFeedAuthorTextView, NewsGsonModel model) {
        // Feed-channel items with a named author and an empty description field show the author
        // name with its medal. Otherwise a non-empty comment is shown with no medal, and if there
        // is neither, the line is hidden.
        if ("feed".equals(model.channel) && model.author != null && !TextUtils.isEmpty(model.author.name) && TextUtils.isEmpty(model.description)) {
            mFeedAuthorTextView.setUsername(model.author.name, model.author.medal_url);
            mFeedAuthorTextView.setVisibility(View.VISIBLE);
        }  else if (!TextUtils.isEmpty(model.getComment())) {
            mFeedAuthorTextView.setVisibility(View.VISIBLE);
            mFeedAuthorTextView.setUsername(model.getComment(), "");
        } else {
            mFeedAuthorTextView.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener tagListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // Each path must pair onClickEventEnter with onClickEventExit, which is why the early
            // return below also calls exit.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            NewsGsonModel feed = (NewsGsonModel) v.getTag();
            // A null tag means the row was bound with no model, so the tap ends here.
            if(feed == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // The detail intent carries the news id and the tap time as the navigation start time.
            Intent intent = RouterNavigator.buildNewsDetailIntent(mContext, new NewsExtraModel.Builder().newsId(feed.id).navigationStartTime(System.currentTimeMillis()).build());
            mContext.startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }
    };
}
