/*
 * Binds one comment entry in a RecyclerView row: author details, rich-text body, a rating row, a
 * reward tip, an optional quoted comment, and a media area holding either one video thumbnail or
 * image attachments. Views are looked up once in the constructor. setStatPage and setListener
 * store collaborators that later binds read, so they must be called before binding.
 * setVideoViewData and setChildViewData both go through commonData for the shared parts and then
 * rebuild the media area. Handlers find their row through the item index written into view tags,
 * and the quote spans keep expand state in the entity's openStatus, so it survives rebinding.
 */
package com.ralvador.data.viewholder;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.data.R;
import com.ralvador.data.adapter.PlayerEvaluateAdapter;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.IStatPage;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.PendantEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.ExtModel;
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
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class PlayerEvaluateViewHolder extends RecyclerView.ViewHolder {
    /**
     * Handed to the more-comment view at once and to the pendant binder on each bind.
     */
    private IStatPage mStatPage;
    private SimpleDraweeView mThumbnails;
    private TextView mUserName;
    private SimpleDraweeView mLoveTeamImg;
    private TextView mAuthor;
    private SimpleDraweeView mOrnaments;
    private TextView mCreateAt;
    private TextView mContent;
    private TextView mAgree;
    private ViewGroup mUserInfoLayout;
    /**
     * Attached to the comment background, whose tag carries the item index, so one shared listener
     * can tell rows apart.
     */
    private View.OnTouchListener mOnTouchListener;
    private LinearLayout mImageList;
    private LinearLayout mImageLayout;
    private ImageView mAgreeIco;
    private SimpleDraweeView mMemberIcon;
    private RelativeLayout mCommentBgLayout;
    private LinearLayout mRewardLayout;
    private TextView mRewardView;
    private LinearLayout mTitleLayout;
    private LinearLayout mContainerPendant;
    private View.OnClickListener mOnLoveTeamClickListener;
    /**
     * Receives the first video and the row index when a video thumbnail or a quoted-video link is
     * clicked.
     */
    private PlayerEvaluateAdapter.OnPlayListener mPlayListener;
    private RelativeLayout mReviewComment;
    private ViewGroup mReUserInfoLayout;
    private MarkTextView mReUserName;
    private SimpleDraweeView mReAuthorLoveTeamImg;
    private TextView mReAuthor;
    private TextView mReContent;
    private TextView mQuoteRewardText;
    private LinearLayout mQuoteRewardLayout;
    private final TextView mRate;
    private final TextView mScore;
    private final LinearLayout mPlayerLayout;
    private View.OnClickListener mHeadClickListener;
    private SimpleDraweeView mReMemberIcon;
    private MoreCommentView mMoreCommentView;
    /**
     * Reset on every bind before attachments are attached. Exposed through the getter so the owner
     * can reach the helper of a bound row.
     */
    private CommentItemGifHelper mCommentItemGifHelper;


    /**
     * mMoreCommentView is assigned in the constructor, so this can be called any time after
     * construction.
     */
    public void setStatPage(IStatPage page) {
        this.mStatPage = page;
        mMoreCommentView.setStatPage(mStatPage);
    }

    /**
     * Only stores the listeners; binding reads them, so views that are already bound keep the old
     * listeners until the next bind.
     */
    public void setListener(View.OnClickListener mOnLoveTeamClickListener, View.OnTouchListener onTouchListener, PlayerEvaluateAdapter.OnPlayListener playListener, View.OnClickListener headClickListener) {
        this.mOnLoveTeamClickListener = mOnLoveTeamClickListener;
        this.mOnTouchListener = onTouchListener;
        this.mPlayListener = playListener;
        this.mHeadClickListener = headClickListener;
    }

    /**
     * findViewById returns null for ids the inflated layout lacks, so each id here must exist in
     * the row layout.
     */
    public PlayerEvaluateViewHolder(View itemView) {
        super(itemView);
        mThumbnails = itemView.findViewById(R.id.comment_item_thumbnails);
        mUserName = itemView.findViewById(R.id.name);
        mAuthor = itemView.findViewById(R.id.author);
        mOrnaments = itemView.findViewById(R.id.ornaments);
        mLoveTeamImg = itemView.findViewById(R.id.iv_love_team);
        mCreateAt = itemView.findViewById(R.id.comment_item_createAt);
        mContent = itemView.findViewById(R.id.comment_item_content);
        mAgree = itemView.findViewById(R.id.agree_num);
        mAgreeIco = itemView.findViewById(R.id.agree);
        mImageList = itemView.findViewById(R.id.imageList);
        mImageLayout = itemView.findViewById(R.id.imageLayout);
        mUserInfoLayout = itemView.findViewById(R.id.userinfo);
        mMoreCommentView = itemView.findViewById(R.id.more_comment);
        mMemberIcon = itemView.findViewById(R.id.member_icon);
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

        mRate = itemView.findViewById(R.id.rate);
        mScore = itemView.findViewById(R.id.score);
        mPlayerLayout = itemView.findViewById(R.id.player_layout);
        mCommentItemGifHelper = new CommentItemGifHelper();
    }

    public void setVideoViewData(final Context context, CommentEntity data, PendantEntity status, int index, String ref) {
        // commonData is skipped for null data, but the gif helper is still reset and the media
        // area hidden below, so a recycled row shows no stale media.
        if (data != null) {
            commonData(context, data, status, index, ref);
        }
        mCommentItemGifHelper.reset();
        if (data == null) {
            mImageLayout.setVisibility(View.GONE);
            return;
        }
        final List<Thumb2Model> files = data.getVideo_info();
        if (files == null || files.size() <= 0) {
            mImageLayout.setVisibility(View.GONE);
            return;
        }
        mImageLayout.setVisibility(View.VISIBLE);
        mImageList.removeAllViews();
        // Thumbnail width is the shorter screen side minus 94dp and 2dp, and the height is half of
        // that. With a 1080px side at 3x density: 1080 - 282 - 6 = 792 wide, 396 high. tw / 2 is
        // integer division, so an odd width such as 793 also gives 396.
        int tw = getScreenWidth(context) - DensityUtils.dp2px(context, 94.0F) - DensityUtils.dp2px(context, 2.0F);
        float th = tw / 2;
        // Only the first video is shown, even when the list holds more.
        final Thumb2Model thumb2Model = files.get(0);
        if (thumb2Model == null) {
            mImageLayout.setVisibility(View.GONE);
            return;
        }
        // Inflated without a parent, so the frame's size is set explicitly through LinearLayout
        // params before it is added.
        View viewImages = LayoutInflater.from(context).inflate(R.layout.comslist_video, null);
        SimpleDraweeView pic1 = viewImages.findViewById(R.id.img1);
        ImageView mImgPlay = viewImages.findViewById(R.id.img_play);
        LinearLayout mPlayingLayout = viewImages.findViewById(R.id.playing_layout);
        FrameLayout img1_layout = viewImages.findViewById(R.id.img1_layout);
        img1_layout.setLayoutParams(new LinearLayout.LayoutParams(tw, (int) th));
        mImageList.addView(viewImages);
        pic1.setImageURI(AppUtils.toImageUri("" + thumb2Model.getThumb()));
        // The play icon and the playing indicator are mutually exclusive and follow the model's
        // isPlaying flag.
        mImgPlay.setVisibility(thumb2Model.isPlaying() ? View.GONE : View.VISIBLE);
        mPlayingLayout.setVisibility(thumb2Model.isPlaying() ? View.VISIBLE : View.GONE);
        // Without has_option no click listener is set. The row view is freshly inflated on each
        // bind, so no earlier listener can linger on it.
        if (!data.isHas_option()) {
            return;
        }
        viewImages.setOnClickListener(new VideoClickListener(thumb2Model));
        // VideoClickListener reads this integer tag to report which row was clicked.
        viewImages.setTag(index);
    }

    /**
     * Unlike the video variant, data must be non-null, because commonData dereferences it
     * immediately.
     */
    public void setChildViewData(final Context context, CommentEntity data, PendantEntity status, int index, String ref) {
        commonData(context, data, status, index, ref);
        mCommentItemGifHelper.reset();
        final List<AttachmentEntity> attachments = data.getAttachments();
        // Previous attachment views are cleared before the visibility decision, so a recycled row
        // never shows another comment's images.
        mImageList.removeAllViews();
        if (attachments == null || attachments.size() <= 0) {
            mImageLayout.setVisibility(View.GONE);
        } else {
            mImageLayout.setVisibility(View.VISIBLE);
            mCommentItemGifHelper.attachImages(context, mImageList, attachments);
        }
    }

    public CommentItemGifHelper getCommentItemGifHelper() {
        return mCommentItemGifHelper;
    }

    /**
     * Returns the shorter side of the display, in pixels.
     */
    private int getScreenWidth(Context content) {
        int width = content.getResources().getDisplayMetrics().widthPixels;
        int height = content.getResources().getDisplayMetrics().heightPixels;
        // Takes the smaller dimension so widths match in either orientation. For example,
        // 1920x1080 gives 1080.
        return width > height ? height : width;
    }

    private void commonData(final Context context, CommentEntity data, PendantEntity status, int index, String ref) {
        // Stores the row index on the entity itself, alongside the index tags set on views below.
        data.position = index;
        setUserInfo(context, data, status, index, ref);
        if (!TextUtils.isEmpty(data.getContent())) {
            mContent.setVisibility(View.VISIBLE);
            HtmlSpanHelper.setHtmlTextWithLinks(context, mContent, data
                    .getContent());
        } else {
            mContent.setText("");
            mContent.setVisibility(View.GONE);
        }
        ExtModel extModel = data.getExt();
        // The rating row appears only when there is an ext model with a positive score and
        // non-empty option content. A score of 0 hides it.
        if (extModel == null || extModel.getScore() <= 0 || TextUtils.isEmpty(extModel.getOption_content())) {
            mPlayerLayout.setVisibility(View.GONE);
        } else {
            mPlayerLayout.setVisibility(View.VISIBLE);
            // Formats the option content through the add_colon string resource. The score gets its
            // own view through AppUtils.
            mRate.setText(context.getString(R.string.add_colon, extModel.getOption_content()));
            AppUtils.setScoreText(context, mScore, extModel.getScore());
        }
        // The tag and the touch listener are set on every bind, because the holder is reused for
        // other positions.
        mCommentBgLayout.setTag(index);
        mCommentBgLayout.setOnTouchListener(mOnTouchListener);
        mMoreCommentView.setupView(data, mOnLoveTeamClickListener, true);
        // Both branches write the reward text so a recycled row never keeps an earlier tip.
        if (data.isReward()) {
            mRewardLayout.setVisibility(View.VISIBLE);
            mRewardView.setText(Html.fromHtml(data.getReward_tips()));
        } else {
            mRewardLayout.setVisibility(View.GONE);
            mRewardView.setText("");
        }

        // The quote block is shown only when the comment quotes another. Its author row, text,
        // media link and reward tip are all rebuilt here.
        if (data.getQuote() != null) {
            mReviewComment.setVisibility(View.VISIBLE);
            setQuoteUserInfo(context, data);
            String[] texts = null;
            ClickableSpan[] spans = null;
            // With no quoted video, the link text depends on the attachment count. Exactly one
            // attachment uses reply_picture. Any other count, including none or a null list,
            // formats reply_photo with attachments_total, so three attachments show the total.
            if (data.getQuote().getVideo_info() == null || data.getQuote().getVideo_info().isEmpty()) {
                String reply_photo = context.getResources().getString(R.string.reply_photo);
                String text;
                if (data.getQuote().getAttachments() == null || data.getQuote().getAttachments().size() != 1) {
                    text = String.format(reply_photo, data.getQuote().getAttachments_total());
                } else {
                    text = context.getString(R.string.reply_picture);
                }
                texts = new String[]{text};
                spans = new ClickableSpan[1];
                spans[0] = new PictureClickSpan(context, data.getQuote().getAttachments());
            } else {
                texts = new String[]{context.getString(R.string.reply_video)};
                spans = new ClickableSpan[1];
                // The video form of the span gets no attachments, so its click always goes to the
                // play listener.
                spans[0] = new PictureClickSpan(context, null, data.getQuote().getVideo_info());
                // Set only in the video branch, because only the video path of PictureClickSpan
                // reads the clicked view's tag.
                mReContent.setTag(index);
            }

            // Quotes with a video or at least one attachment use the span-bearing variant, with
            // 80, so the media link is appended; its expand span rebuilds itself on click. Quotes
            // with neither use the plain collapsible text with 165 and a toggle span, and the
            // texts and spans built above go unused. data.openStatus keeps the expanded state
            // across binds.
            if (data.getQuote().getVideo_info() != null && !data.getQuote().getVideo_info().isEmpty()) {
                HtmlSpanHelper.setCollapsibleTextWithSpans(context, mReContent, data.getQuote().getContent(), 80, new ExpandQuoteSpan(context, data, mReContent, texts, spans), data.openStatus, texts, spans);
            } else if (data.getQuote().getAttachments() != null && data.getQuote().getAttachments().size() > 0) {
                HtmlSpanHelper.setCollapsibleTextWithSpans(context, mReContent, data.getQuote().getContent(), 80, new ExpandQuoteSpan(context, data, mReContent, texts, spans), data.openStatus, texts, spans);
            } else {
                HtmlSpanHelper.setCollapsibleText(context, mReContent, data.getQuote().getContent(), 165, new ToggleQuoteSpan(context, mReContent, data), data.openStatus);
            }

            // As with the top-level reward, both branches reset the text to avoid stale content in
            // recycled rows.
            if (data.getQuote().isReward()) {
                mQuoteRewardLayout.setVisibility(View.VISIBLE);
                mQuoteRewardText.setText(Html.fromHtml(data.getQuote().getReward_tips()));
            } else {
                mQuoteRewardLayout.setVisibility(View.GONE);
                mQuoteRewardText.setText("");
            }
        } else {
            mReviewComment.setVisibility(View.GONE);
        }
    }

    private void setUserInfo(Context context, CommentEntity data, PendantEntity status, int index, String refer) {
        // A comment without a user hides the whole author block. None of the author views are
        // rebound in that case.
        final UserEntity user = data.getUser();
        if (user == null) {
            mUserInfoLayout.setVisibility(View.GONE);
        } else {
            mUserInfoLayout.setVisibility(View.VISIBLE);
            mThumbnails.setController(AppUtils.buildImageController(user.getAvatar()));
            // Avatar and name share the head listener and carry the row index as their tag.
            mThumbnails.setTag(index);
            mThumbnails.setOnClickListener(mHeadClickListener);
            mUserName.setTag(index);
            mUserName.setOnClickListener(mHeadClickListener);
            // The date is only reformatted when the string is longer than 16 characters. Shorter
            // values clear the view.
            if (data.getCreated_at().length() > 16) {
                mCreateAt.setText(DateUtil.toMonthDayTimeGmt8(data.getCreated_at()));
            } else {
                mCreateAt.setText("");
            }
            // The agree icon shows a colored or grey drawable depending on isRecommend.
            if (data.isRecommend()) {
                mAgreeIco.setBackgroundResource(R.drawable.agree);
            } else {
                mAgreeIco.setBackgroundResource(R.drawable.agree_grey);
            }
            // An empty or null up count shows as "0". The view is tagged with the comment id
            // rather than the index.
            String num = TextUtils.isEmpty(data.getUp()) ? "0" : data.getUp();
            mAgree.setText(num);
            mAgree.setTag(data.getId());
            // Width left for the name and pendant row: screen width minus the 12dp and 4dp
            // margins, the 30dp avatar, the 6dp icon margin, the 20dp icon, and the agree count's
            // measured text width plus 30dp. With a count 10dp wide, that removes 12+4+30+6+20+40
            // = 112dp.
            int marginLeft = Lang.dp2px(12.0F);
            int headSize = Lang.dp2px(30.0F);
            int marginRight = Lang.dp2px(4.0F);
            int marginIco = Lang.dp2px(6.0F);
            int icoSize = Lang.dp2px(20.0F);
            int numWidth = PendantViewUtils.measureTextWidth(mAgree, num) + Lang.dp2px(30.0F);
            int witch = Lang.getScreenWidth() - marginLeft - marginRight - headSize - numWidth - marginIco - icoSize;

            // Passes the remaining width, the host flag and the love-team listener to the pendant
            // binder, with "comment_first_page" as a label string.
            PendantViewUtils.bindUserPendants(mStatPage, context, user, mTitleLayout, mContainerPendant, mUserName, index, "comment_first_page",
                    witch, data.isIs_host(), mOnLoveTeamClickListener);
        }
    }

    private void setPendant(final Context context, final PendantEntity status, final String refer) {
        if (status == null) {
            mOrnaments.setVisibility(View.GONE);
            return;
        }
        if (status.status != null && status.status.equals("true")) {
            mOrnaments.setImageURI(AppUtils.toImageUri(status.icon));
            if (!TextUtils.isEmpty(status.url)) {
                View.OnClickListener ornamentsClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = AppSchemeRouter.getInstance().resolveIntent(context, status.url);
                        if (intent != null) {
                            AppSchemeRouter.startWithRefer(context, intent, refer);
                        } else {
                            ARouter.getInstance().build("/app/Web").withString("url", status.url).withString("msg_refer", refer).navigation();
                        }
                    }
                };
                mOrnaments.setOnClickListener(ornamentsClickListener);
            }
        } else {
            mOrnaments.setVisibility(View.GONE);
        }
    }


    /**
     * One span type serves both quoted media. A non-empty video list plays the first video.
     * Otherwise the attachments open in the picture viewer. commonData attaches the picture form
     * only when the quote has at least one attachment, so the attachment path never sees an empty
     * list.
     */
    @NBSInstrumented
    private class PictureClickSpan extends ClickableSpan implements View.OnClickListener {

        private List<AttachmentEntity> attachments;
        private List<Thumb2Model> videos;
        private Context context;

        PictureClickSpan(Context context, List<AttachmentEntity> list) {
            this.attachments = list;
            this.context = context;
        }

        PictureClickSpan(Context context, List<AttachmentEntity> list, List<Thumb2Model> videos) {
            this.attachments = list;
            this.videos = videos;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            // The play callback fires only if the clicked text view carries an integer index tag.
            // Either way the picture path is skipped when videos exist.
            if (videos != null && videos.size() > 0) {
                if (widget.getTag() != null && widget.getTag() instanceof Integer) {
                    int index = (Integer) widget.getTag();
                    mPlayListener.playResult(videos.get(0), index);
                }
                return;
            }
            final String[] urls = new String[attachments.size()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = attachments.get(i).getUrl();
            }
            final String[] thumbUrls = new String[attachments.size()];
            for (int i = 0; i < thumbUrls.length; i++) {
                String url = attachments.get(i).getUrl();
                // Viewer thumbnails come from the gif check on the full URL. A gif uses the large
                // image. Otherwise the thumb is used, falling back to the full URL when the thumb
                // is empty.
                thumbUrls[i] = DensityUtils.isGifUrl(url) ? attachments.get(i).getLarge() : TextUtils.isEmpty(attachments.get(i).getThumb()) ? attachments.get(i).getUrl() : attachments.get(i).getThumb();
            }
            final int[] heights = new int[attachments.size()];
            final int[] widths = new int[attachments.size()];
            for (int i = 0; i < attachments.size(); i++) {
                heights[i] = attachments.get(i).getHeight();
                widths[i] = attachments.get(i).getWidth();
            }
            // The viewer always opens at the first image.
            ShowPicActivity.showPictures(context, urls, thumbUrls, 0);
        }
    }

    /**
     * Expand toggle for quotes that carry a media link. It keeps the link texts and spans so each
     * rebuild can append them again.
     */
    @NBSInstrumented
    private class ExpandQuoteSpan extends ClickableSpan implements View.OnClickListener {

        CommentEntity entity;
        Context context;
        TextView contentView;
        String[] texts = null;
        ClickableSpan[] spans = null;

        ExpandQuoteSpan(Context context, CommentEntity data, TextView contentView, String[] texts, ClickableSpan[] spans) {
            this.context = context;
            this.texts = texts;
            this.spans = spans;
            this.entity = data;
            this.contentView = contentView;
        }

        @Override
        public void onClick(View widget) {
            // Flips openStatus first, with 0 becoming 1 and any other value becoming 0, then
            // re-renders with the new state. The rebuilt text gets a fresh span carrying the same
            // link texts and spans.
            entity.openStatus = entity.openStatus == 0 ? 1 : 0;
            HtmlSpanHelper.setCollapsibleTextWithSpans(context, contentView, entity.getQuote().getContent(), 80, new ExpandQuoteSpan(context, entity, contentView, texts, spans), entity.openStatus, texts, spans);
        }

    }

    /**
     * Expand toggle for quotes without media. On click it re-renders the quote and reuses itself
     * as the span.
     */
    @NBSInstrumented
    private class ToggleQuoteSpan extends ClickableSpan implements View.OnClickListener {
        Context context;
        CommentEntity entity;
        TextView contentView;

        ToggleQuoteSpan(Context context, TextView textView, CommentEntity data) {
            entity = data;
            this.context = context;
            contentView = textView;
        }

        @Override
        public void onClick(View widget) {
            // The flipped value is computed before the entity is updated, so the render and the
            // stored state both get the same new value.
            HtmlSpanHelper.setCollapsibleText(context, contentView, entity.getQuote().getContent(), 165, this, entity.openStatus == 0 ? 1 : 0);
            entity.openStatus = entity.openStatus == 0 ? 1 : 0;
        }

    }

    /**
     * Bound to the single video thumbnail. It reports the captured model, not the current list,
     * along with the row index from the view tag.
     */
    @NBSInstrumented
    private class VideoClickListener implements View.OnClickListener {
        private Thumb2Model video;

        VideoClickListener(Thumb2Model video) {
            this.video = video;
        }

        @Override
        public void onClick(View view) {
            // Clicks from a view without an integer tag are ignored. A missing play listener also
            // makes the click a no-op.
            if (view.getTag() == null || !(view.getTag() instanceof Integer)) {
                return;
            }
            int index = (Integer) view.getTag();
            if (mPlayListener != null) {
                mPlayListener.playResult(video, index);
            }
        }
    }

    /**
     * Called only when the quote is non-null. A quote without a user hides the quoted author row.
     */
    private void setQuoteUserInfo(final Context context, CommentEntity data) {
        if (data.getQuote().getUser() != null) {
            final UserEntity user = data.getQuote().getUser();
            mReUserInfoLayout.setVisibility(View.VISIBLE);
            mReUserName.setUsername(user.getUsername(), user.getMedal_url());
            // The author badge is shown only when the quoted comment is a root comment.
            if (data.getQuote().is_root) {
                mReAuthor.setVisibility(View.VISIBLE);
            } else {
                mReAuthor.setVisibility(View.GONE);
            }
            // The team icon shares the love-team listener with the top-level author. It is hidden
            // when the icon URL is empty.
            if (!TextUtils.isEmpty(user.getTeam_icon())) {
                mReAuthorLoveTeamImg.setVisibility(View.VISIBLE);
                mReAuthorLoveTeamImg.setImageURI(AppUtils.toImageUri(user.getTeam_icon()));
                mReAuthorLoveTeamImg.setOnClickListener(mOnLoveTeamClickListener);
            } else {
                mReAuthorLoveTeamImg.setVisibility(View.GONE);
            }

            // The member icon is shown only when a pendant URL exists. It is clickable only when a
            // member scheme exists.
            if (!TextUtils.isEmpty(user.getMember_pendant_url())) {
                mReMemberIcon.setImageURI(AppUtils.toImageUri(user.getMember_pendant_url()));
                if (!TextUtils.isEmpty(user.getMember_scheme())) {
                    mReMemberIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = AppSchemeRouter.getInstance().resolveIntent(context, user.getMember_scheme());
                            // Resolves the member scheme at click time and starts it with a null
                            // refer.
                            AppSchemeRouter.startWithRefer(context, intent, null);
                        }
                    });
                } else {
                    // Clearing the listener keeps a recycled row from opening the previous user's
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

    private boolean isGif(AttachmentEntity item) {
        return item != null && ((!TextUtils.isEmpty(item.getMime()) && item.getMime().equals("image/gif")) || DensityUtils.isGifUrl(item.getUrl()));
    }
}
