/*
 * Binds one comment row of a RecyclerView: the author header with avatar, time, agree icon and
 * count, the HTML body, a reward tip, the nested more-comments view, an optional quoted comment,
 * and either one video thumbnail or a set of image attachments. setVideoViewData and
 * setChildViewData each store the agree icon paths and the group flag, then run commonData, which
 * calls setUserInfo and, when a quote exists, setQuoteUserInfo. The listeners from setListener and
 * the page from setStatPage are attached or passed on during binding, so they need to be set
 * before a bind. Several views carry the row position as a tag so that shared listeners and spans
 * can find the row, and the quote's expand state lives in the entity's openStatus so it survives
 * rebinding.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.IStatPage;
import com.ralvador.news.OnPlayListener;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.HtmlSpanHelper;
import com.ralvador.news.util.PendantViewUtils;
import com.ralvador.news.view.CommentItemGifHelper;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.MoreCommentView;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;

import java.util.List;

public class BaseCommentViewHolder extends RecyclerView.ViewHolder {
    public static final String TAG = "BaseCommentViewHolder";
    private SimpleDraweeView mThumbnails;
    private TextView mUserName;
    private TextView mCreateAt, mContent, mAgree;
    private SimpleDraweeView mAgreeIco;
    private LinearLayout mImageList, mImageLayout;
    private ViewGroup mUserInfoLayout;
    private MoreCommentView mMoreCommentView;
    private String mAgreeHighPath;
    private String mAgreePath;
    private RelativeLayout mCommentBgLayout;
    private LinearLayout mRewardLayout;
    private LinearLayout mContainerPendant;
    private LinearLayout mTitleLayout;
    private TextView mRewardView;
    private View.OnClickListener mOnLoveTeamClickListener;
    private OnPlayListener mPlayListener;
    /**
     * Group flag from the latest bind, handed to the more-comments view in commonData.
     */
    private boolean isFromGroup;
    private IStatPage mStatPage;
    private RelativeLayout mReviewComment;
    private ViewGroup mReUserInfoLayout;
    private MarkTextView mReUserName;
    private TextView mReAuthor;
    private SimpleDraweeView mReAuthorLoveTeamImg;
    private SimpleDraweeView mReMemberIcon;
    private TextView mReContent;
    private LinearLayout mQuoteRewardLayout;
    private TextView mQuoteRewardText;
    /**
     * One instance per holder, created in the constructor and reset at the start of each
     * setChildViewData bind.
     */
    private CommentItemGifHelper mCommentItemGifHelper;
    private View.OnTouchListener mOnTouchListener;
    private View.OnClickListener mHeadClickListener;


    /**
     * Also forwards the page to the more-comments view; setUserInfo passes mStatPage on to the
     * pendant binding, so set it before binding.
     */
    public void setStatPage(IStatPage statPage) {
        mStatPage = statPage;
        mMoreCommentView.setStatPage(statPage);
    }

    public void setStatPosition(int statPosition) {
        mMoreCommentView.setStatPosition(statPosition);
    }

    /**
     * Only stores the listeners; they are attached to views during the next bind, so a call made
     * after binding reaches a row only once it is bound again.
     */
    public void setListener(View.OnClickListener listener, View.OnTouchListener mOnTouchListener, OnPlayListener playListener, View.OnClickListener headOnClickListener) {
        mOnLoveTeamClickListener = listener;
        this.mOnTouchListener = mOnTouchListener;
        mPlayListener = playListener;
        mHeadClickListener = headOnClickListener;
    }


    public BaseCommentViewHolder(View itemView) {
        super(itemView);
        mThumbnails = (SimpleDraweeView) itemView
                .findViewById(R.id.comment_item_thumbnails);
        mUserName = itemView.findViewById(R.id.name);
        mCreateAt = itemView.findViewById(R.id.comment_item_createAt);
        mContent = itemView.findViewById(R.id.comment_item_content);
        mAgree = itemView.findViewById(R.id.agree_num);
        mAgreeIco = itemView.findViewById(R.id.agree);
        mImageList = itemView.findViewById(R.id.imageList);
        mImageLayout = itemView.findViewById(R.id.imageLayout);
        mUserInfoLayout = itemView.findViewById(R.id.userinfo);
        mMoreCommentView = itemView.findViewById(R.id.more_comment);
        mCommentBgLayout = itemView.findViewById(R.id.commentRelative);
        mRewardLayout = itemView.findViewById(R.id.reward_layout);
        mContainerPendant = itemView.findViewById(R.id.container_pendant);
        mTitleLayout = itemView.findViewById(R.id.title_layout);
        mRewardView = itemView.findViewById(R.id.reward_tip);

        mReviewComment = itemView.findViewById(R.id.review_comment);
        mReUserInfoLayout = itemView.findViewById(R.id.re_name_layout);
        mReUserName = itemView.findViewById(R.id.re_name);
        mReAuthor = itemView.findViewById(R.id.re_author);
        mReAuthorLoveTeamImg = itemView.findViewById(R.id.re_author_love_team);
        mReMemberIcon = itemView.findViewById(R.id.re_member_icon);
        mReContent = itemView.findViewById(R.id.re_comment_item_content);

        mQuoteRewardLayout = itemView.findViewById(R.id.quote_reward_layout);
        mQuoteRewardText = itemView.findViewById(R.id.quote_reward_tip);
        mCommentItemGifHelper = new CommentItemGifHelper();

    }

    /**
     * Binds a comment whose media is a video. Only the first entry of video_info is shown, inside
     * a frame as wide as the shorter screen side minus 96dp and half as tall; a missing or empty
     * list or a null first entry hides the media area.
     */
    public void setVideoViewData(Context context, CommentEntity commentEntity, int position, String highPath, String agreePath, boolean isFromGroup) {
        this.mAgreePath = agreePath;
        this.mAgreeHighPath = highPath;
        this.isFromGroup = isFromGroup;
        commonData(context, commentEntity, position);

        if (commentEntity == null) {
            mImageLayout.setVisibility(View.GONE);
        } else {
            if (commentEntity.getVideo_info() != null && commentEntity.getVideo_info().size() > 0) {

                mImageLayout.setVisibility(View.VISIBLE);
                mImageList.removeAllViews();
                // For example, a 1080x1920 screen where one dp is 3 px gives 1080 - 282 - 6 = 792
                // px wide; the height is then 792 / 2 = 396, divided as integers before widening
                // to float, so an odd width rounds down.
                int itemWidth = this.getScreenWidth(context) - DensityUtils.dpToPx(context, 94) - DensityUtils.dpToPx(context, 2);
                float itemHeight = itemWidth / 2;

                Thumb2Model thumb2Model = commentEntity.getVideo_info().get(0);
                if (thumb2Model == null) {
                    mImageLayout.setVisibility(View.GONE);
                } else {
                    // A fresh layout is inflated on every bind; the removeAllViews above keeps
                    // only this one in the list.
                    View view = LayoutInflater.from(context).inflate(R.layout.comslist_video, null);
                    SimpleDraweeView img1 = view.findViewById(R.id.img1);
                    ImageView imgPlay = view.findViewById(R.id.img_play);
                    LinearLayout playingLayout = view.findViewById(R.id.playing_layout);
                    FrameLayout flayout = view.findViewById(R.id.img1_layout);
                    LinearLayout.LayoutParams layoutParams
                            = new LinearLayout.LayoutParams(
                            itemWidth,
                            (int) itemHeight);
                    flayout.setLayoutParams(layoutParams);
                    mImageList.addView(view);

                    // Concatenation with an empty string turns the thumb value into a String for
                    // parseUri.
                    img1.setImageURI(AppUtils.parseUri("" + thumb2Model.getThumb()));
                    // The play icon and the playing indicator are mutually exclusive, following
                    // the model's isPlaying flag.
                    imgPlay.setVisibility(thumb2Model.isPlaying() ? View.GONE : View.VISIBLE);
                    playingLayout.setVisibility(thumb2Model.isPlaying() ? View.VISIBLE : View.GONE);
                    // The listener holds the model, and the view's tag supplies the position it
                    // reports.
                    view.setOnClickListener(new VideoClickListener(thumb2Model));
                    view.setTag(position);
                }
            } else {
                mImageLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds a comment whose media are image attachments. The gif helper is reset and the image
     * list emptied before anything is added, so views and helper state from the previous row are
     * dropped even when the new row has no attachments.
     */
    public void setChildViewData(Context context, CommentEntity commentEntity, int position, String mAgreeHighPath, String mAgreePath, boolean isFromGroup) {
        this.mAgreePath = mAgreePath;
        this.mAgreeHighPath = mAgreeHighPath;
        this.isFromGroup = isFromGroup;
        mCommentItemGifHelper.reset();
        commonData(context, commentEntity, position);
        List<AttachmentEntity> attachmentEntityList = commentEntity.getAttachments();
        mImageList.removeAllViews();
        if (attachmentEntityList != null && attachmentEntityList.size() > 0) {
            mImageLayout.setVisibility(View.VISIBLE);
            mCommentItemGifHelper.attachImages(context, mImageList, attachmentEntityList);
        } else {
            mImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the holder's single helper instance, the same one that setChildViewData resets and
     * fills.
     */
    public CommentItemGifHelper getCommentItemGifHelper() {
        return mCommentItemGifHelper;
    }

    /**
     * Returns the shorter of the two display dimensions so the size does not change with
     * orientation, e.g. 1080 for a 1920x1080 landscape display.
     */
    private int getScreenWidth(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        return width <= height ? width : height;
    }

    /**
     * Shared binding for both entry points; it writes the position into the entity itself. The
     * quote's label and link span are chosen by media type (video, attachments, or neither), and
     * the quote text is drawn collapsible with the entity's openStatus as its current state.
     */
    private void commonData(Context context, CommentEntity commentEntity, int position) {
        commentEntity.position = position;
        setUserInfo(context, commentEntity, position);
        if(!TextUtils.isEmpty(commentEntity.getContent())) {
            mContent.setVisibility(View.VISIBLE);
            HtmlSpanHelper.setHtmlText(context, mContent, commentEntity.getContent());
        } else {
            mContent.setText("");
            mContent.setVisibility(View.GONE);
        }

        // The position tag lets the shared touch listener identify the row.
        mCommentBgLayout.setTag(position);
        mCommentBgLayout.setOnTouchListener(mOnTouchListener);
        mMoreCommentView.setupView(commentEntity, mOnLoveTeamClickListener, isFromGroup);

        if(commentEntity.isReward()) {
            mRewardLayout.setVisibility(View.VISIBLE);
            // Reward tips are HTML and shown as styled text; a non-reward row clears the text so a
            // recycled row shows none.
            mRewardView.setText(Html.fromHtml(commentEntity.getReward_tips()));
        } else {
            mRewardLayout.setVisibility(View.GONE);
            mRewardView.setText("");
        }

        if(commentEntity.getQuote() != null) {
            mReviewComment.setVisibility(View.VISIBLE);
            setQuoteUserInfo(context, commentEntity);
            String content = null;
            ClickableSpan[] spans;
            // Without video, exactly one attachment uses the single-picture label; any other case,
            // including no attachments, formats reply_photo with attachments_total, so a total of
            // 3 fills 3 into that string.
            if (commentEntity.getQuote().getVideo_info() == null || commentEntity.getQuote().getVideo_info().isEmpty()) {
                String reply_photo = context.getResources().getString(R.string.reply_photo);
                if (commentEntity.getQuote().getAttachments() != null && commentEntity.getQuote().getAttachments().size() == 1) {
                    content = context.getString(R.string.reply_picture);
                } else {
                    content = String.format(reply_photo, String.valueOf(commentEntity.getQuote().getAttachments_total()));
                }
                spans = new ClickableSpan[] {new PictureClickSpan(context, commentEntity.getQuote().getAttachments())};
            } else {
                content = context.getString(R.string.reply_video);
                spans = new ClickableSpan[] {new PictureClickSpan(context, null, commentEntity.getQuote().getVideo_info())};
                // PictureClickSpan reads this tag from the clicked TextView to get the position
                // for playback; the picture path does not use it.
                mReContent.setTag(position);
            }
            // One label is paired with one span; HtmlSpanHelper receives both arrays together, and
            // ExpandToggleSpan keeps the same pair to rebuild the text on each toggle.
            String[] contents = new String[] {content };

            if(commentEntity.getQuote().getVideo_info() != null && !commentEntity.getQuote().getVideo_info().isEmpty()) {
                // Quotes carrying a media link collapse at 80 and text-only quotes at 165, the
                // same values the toggle spans use again when they redraw.
                int collapsedHeight = 80;
                HtmlSpanHelper.setCollapsibleTextWithSpans(context, mReContent, commentEntity.getQuote().getContent(), collapsedHeight, new ExpandToggleSpan(context, commentEntity, mReContent, contents, spans), commentEntity.openStatus, contents, spans);
            } else {
                if(commentEntity.getQuote().getAttachments() != null && commentEntity.getQuote().getAttachments().size() > 0) {
                    int collapsedHeight = 80;
                    HtmlSpanHelper.setCollapsibleTextWithSpans(context, mReContent, commentEntity.getQuote().getContent(), collapsedHeight, new ExpandToggleSpan(context, commentEntity, mReContent, contents, spans), commentEntity.openStatus, contents, spans);
                } else {
                    int collapsedHeight = 165;
                    HtmlSpanHelper.setCollapsibleText(context, mReContent, commentEntity.getQuote().getContent(), collapsedHeight, new QuoteExpandSpan(context, mReContent, commentEntity), commentEntity.openStatus);
                }
            }
            if(commentEntity.getQuote().isReward()) {
                mQuoteRewardLayout.setVisibility(View.VISIBLE);
                mQuoteRewardText.setText(Html.fromHtml(commentEntity.getQuote().getReward_tips()));
            } else {
                mQuoteRewardLayout.setVisibility(View.GONE);
                mQuoteRewardText.setText("");
            }
        } else {
            mReviewComment.setVisibility(View.GONE);
        }
    }

    private void setUserInfo(Context context, CommentEntity commentEntity, int position) {
        final UserEntity mUserComment = commentEntity.getUser();
        if (mUserComment != null) {//还是检查下用户信息
            mUserInfoLayout.setVisibility(View.VISIBLE);
            mThumbnails.setController(AppUtils.buildHeadController(mUserComment.getAvatar()));
            // Avatar and name share the head listener and both carry the position tag, so a tap on
            // either reports the same row.
            mThumbnails.setTag(position);
            mThumbnails.setOnClickListener(mHeadClickListener);
            mUserName.setTag(position);
            mUserName.setOnClickListener(mHeadClickListener);
            // Only timestamps longer than 16 characters are reformatted. Shorter ones clear the
            // text view.
            if (commentEntity.getCreated_at().length() > 16) {
                mCreateAt.setText(DateUtil
                        .toMonthDayTimeGmt8(commentEntity.getCreated_at()));
            } else {
                mCreateAt.setText("");
            }
            if (commentEntity.isRecommend()) {
                mAgreeIco.setController(AppUtils.buildAgreeController(mAgreeIco,
                        ("file://" + mAgreeHighPath), new AgreeImageCallback(context, mAgreeIco, R.drawable.agree)));
            } else {
                mAgreeIco.setController(AppUtils.buildAgreeController(mAgreeIco,
                        ("file://" + mAgreePath), new AgreeImageCallback(context, mAgreeIco, R.drawable.agree_grey)));
            }

            String num = "";
            // An empty up count shows as 0. The count view is tagged with the comment id rather
            // than the position.
            if (TextUtils.isEmpty(commentEntity.getUp())) {
                num = "0";
            } else {
                num = commentEntity.getUp();
            }
            mAgree.setText(num);
            mAgree.setTag(commentEntity.getId());

            // Room left for the name and pendants is the screen width minus fixed margins of 12,
            // 4, 30, 6 and 20 dp and the agree count's measured text width plus 30 dp. At 3 px per
            // dp on a 1080 px screen with a count 30 px wide: 1080 - 36 - 12 - 90 - 120 - 18 - 60
            // = 744 px.
            int maxWidth = Lang.getScreenWidth() - Lang.dpToPx(12f) - Lang.dpToPx(4f) - Lang.dpToPx(30f) - (PendantViewUtils.measureTextWidth(mAgree, num) + Lang.dpToPx(30f)) - Lang.dpToPx(6f) - Lang.dpToPx(20f);

            PendantViewUtils.bindUserPendants(mStatPage, context, mUserComment, mTitleLayout, mContainerPendant, mUserName, position, "comment_first_page", maxWidth, commentEntity.isIs_host(), mOnLoveTeamClickListener);
        } else {
            mUserInfoLayout.setVisibility(View.GONE);   //用户信息为空，不显示用户信息
        }
    }

    /**
     * Called only when a quote exists. A null quote user hides the whole quoted header; otherwise
     * the author mark follows the quote's is_root flag, and the team and member icons show only
     * when their URLs are non-empty.
     */
    private void setQuoteUserInfo(Context context, CommentEntity commentEntity) {
        if(commentEntity.getQuote().getUser() != null) {
            final UserEntity quoteUser = commentEntity.getQuote().getUser();
            mReUserInfoLayout.setVisibility(View.VISIBLE);
            mReUserName.setUsername(quoteUser.getUsername(), quoteUser.getMedal_url());
            if(commentEntity.getQuote().is_root) {
                mReAuthor.setVisibility(View.VISIBLE);
            } else {
                mReAuthor.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(quoteUser.getTeam_icon())) {
                mReAuthorLoveTeamImg.setVisibility(View.VISIBLE);
                mReAuthorLoveTeamImg.setImageURI(AppUtils.parseUri(quoteUser.getTeam_icon()));
                mReAuthorLoveTeamImg.setOnClickListener(mOnLoveTeamClickListener);
            } else {
                mReAuthorLoveTeamImg.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(quoteUser.getMember_pendant_url())) {
                mReMemberIcon.setImageURI(AppUtils.parseUri(commentEntity.getQuote().getUser().getMember_pendant_url()));
                if (!TextUtils.isEmpty(quoteUser.getMember_scheme())) {
                    mReMemberIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = AppSchemeRouter.getInstance().resolveIntent(context, quoteUser.getMember_scheme());
                            AppSchemeRouter.startWithRefer(context, intent, null);
                        }
                    });
                } else {
                    // Clearing the listener keeps a recycled row from opening the previous row's
                    // scheme.
                    mReMemberIcon.setOnClickListener(null);
                }
                mReMemberIcon.setVisibility(View.VISIBLE);
            } else {
                mReMemberIcon.setVisibility(View.GONE);
            }

        } else {
            mReUserInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resizes the agree icon once its image loads: the width is scaled to keep the image's aspect
     * ratio at the view's fixed height, e.g. a view 48 px high and a 100x50 image give 48 * 100 /
     * 50 = 96. On failure the view becomes square and shows the placeholder drawable.
     */
    class AgreeImageCallback implements AppUtils.AgreeCallBack {
        private Context context;
        private SimpleDraweeView imageView;
        private int placeholderResId;

        public AgreeImageCallback(Context context, SimpleDraweeView imageView, int placeholderResId) {
            this.context = context;
            this.imageView = imageView;
            this.placeholderResId = placeholderResId;
        }

        @Override
        public void onSuccess(int width, int fullHeight) {
            if (null != context && null != imageView) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Multiplying before dividing keeps integer precision: 48 * 3 / 2 gives 72, while
                // dividing 3 / 2 first would give 48.
                layoutParams.width = layoutParams.height * width / fullHeight;
                imageView.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onFail() {
            if (null != context && null != imageView) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = layoutParams.height;
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(placeholderResId);
            }
        }
    }

    /**
     * Reports its video and the position stored in the clicked view's tag to the play listener; a
     * click without an Integer tag or without a listener does nothing.
     */
    private class VideoClickListener implements View.OnClickListener {
        private Thumb2Model video;

        VideoClickListener(Thumb2Model item) {
            video = item;
        }

        @Override
        public void onClick(View v) {
            if (v.getTag() != null && (v.getTag() instanceof Integer)) {
                if (mPlayListener != null) {
                    mPlayListener.playResult(video, (Integer) v.getTag());
                }
            }
        }
    }
    /**
     * Link span on the quote's media label. With video info it plays the first video at the
     * position tagged on the text view; otherwise it opens the picture viewer on all the
     * attachments, starting at the first.
     */
    private class PictureClickSpan extends ClickableSpan implements View.OnClickListener {
        private List<AttachmentEntity> attachments;
        private List<Thumb2Model> videoInfo;
        private Context context;
        PictureClickSpan(Context context, List<AttachmentEntity> attachments) {
            this.attachments = attachments;
            this.context = context;
        }
        PictureClickSpan(Context context, List<AttachmentEntity> attachments, List<Thumb2Model> videoInfo) {
            this.attachments = attachments;
            this.videoInfo = videoInfo;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            if(videoInfo != null && videoInfo.size() > 0) {
                final Thumb2Model thumb2Model;
                if (null == widget.getTag() || !(widget.getTag() instanceof Integer)) {
                    return;
                }
                int position = (Integer) widget.getTag();
                thumb2Model = videoInfo.get(0);
                mPlayListener.playResult(thumb2Model, position);
            } else {
                String[] urls = new String[attachments.size()];
                for (int i = 0; i < urls.length; i++) {
                    urls[i] = attachments.get(i).getUrl();
                }
                String thumbUrls[] = new String[attachments.size()];
                for (int i = 0; i < thumbUrls.length; i++) {
                    // Preview URL per attachment: the large version when the URL is recognised as
                    // a large image, else the thumb, or the full URL when the thumb is empty.
                    thumbUrls[i] = DensityUtils.isLargeImageUrl(attachments.get(i).getUrl()) ? attachments.get(i).getLarge() : (TextUtils.isEmpty(attachments.get(i).getThumb()) ? attachments.get(i).getUrl() : attachments.get(i).getThumb());
                }
                int heights[] = new int[attachments.size()];
                int widths[] = new int[attachments.size()];
                for (int i = 0; i < attachments.size(); i++) {
                    heights[i] = attachments.get(i).getHeight();
                    widths[i] = attachments.get(i).getWidth();
                }

                int currentIndex = 0;

                ShowPicActivity.showPictures(context, urls, thumbUrls, currentIndex);

            }
        }
    }

    /**
     * Toggle span for quotes with a media link. Each click first flips openStatus between 0 and 1
     * and then redraws, passing a new toggle span with the same label and span arrays so the next
     * click behaves the same way.
     */
    private class ExpandToggleSpan extends ClickableSpan implements View.OnClickListener {
        Context context;
        CommentEntity entity;
        TextView contentView;
        String[] collapsedText;
        ClickableSpan[] spans;

        ExpandToggleSpan(Context context, CommentEntity entity, TextView contentView, String[]collapsedText, ClickableSpan[] spans) {
            this.context = context;
            this.collapsedText = collapsedText;
            this.spans = spans;
            this.entity = entity;
            this.contentView = contentView;
        }

        @Override
        public void onClick(View v) {
            entity.openStatus = entity.openStatus == 0 ? 1 : 0;
            int collapsedHeight = 80;
            HtmlSpanHelper.setCollapsibleTextWithSpans(context, contentView, entity.getQuote().getContent(), collapsedHeight, new ExpandToggleSpan(context, entity, contentView, this.collapsedText, this.spans), entity.openStatus, this.collapsedText, this.spans);
        }

    }

    /**
     * Toggle span for text-only quotes. It redraws with the flipped state and then stores that
     * state, so after the click the entity and the display agree; the same span instance handles
     * the next click.
     */
    private class QuoteExpandSpan extends ClickableSpan implements View.OnClickListener {
        Context context;
        CommentEntity entity;
        TextView contentView;
        QuoteExpandSpan(Context context, TextView contentView, CommentEntity entity) {
            this.entity = entity;
            this.context = context;
            this.contentView = contentView;
        }
        @Override
        public void onClick(View widget) {
            HtmlSpanHelper.setCollapsibleText(context, contentView, entity.getQuote().getContent(), 165, this, entity.openStatus == 0 ? 1 : 0);
            entity.openStatus = entity.openStatus == 0 ? 1 : 0;
        }

    }
}
