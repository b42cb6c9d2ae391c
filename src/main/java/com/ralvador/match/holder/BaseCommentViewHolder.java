/*
 * Binds one comment entity into a reusable RecyclerView row: the author header, text content,
 * reward tip, a quoted comment with foldable text and media links, and a media area. There are two
 * bind entry points, setVideoViewData and setChildViewData. Both store the agree icon paths and
 * run commonData, which fills the shared parts through setUserInfo and setQuoteUserInfo; they
 * differ only in what the media area shows. Listeners and the stat page are held in fields and
 * attached at bind time, so setListener and setStatPage must be called before a bind for it to use
 * them. The quoted text's fold state lives in the entity's openStatus, so it survives rebinding,
 * and the inner span classes toggle it or open media on click.
 */
package com.ralvador.match.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.library.scheme.SchemeUtils;
import com.ralvador.match.R;
import com.ralvador.match.adapter.CommentSetAdapter;
import com.ralvador.news.IStatPage;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.PendantEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ContentUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.PendantUtils;
import com.ralvador.news.view.CommentItemGifHelper;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.MoreCommentView;
import com.alvoro.core.Lang;
import com.alvoro.core.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Every child view is looked up once in the constructor and reused for each bind, so each bind
 * path sets every view it touches in both directions, showing or filling it when data exists and
 * hiding or clearing it otherwise.
 */
public class BaseCommentViewHolder extends RecyclerView.ViewHolder {
    public static final String TAG = "BaseCommentViewHolder";
    private TextView mUserName, mCreateAt, mContent, mAgree, mRewardView;
    private SimpleDraweeView mThumbnails, mAgreeIco;
    private LinearLayout mImageList, mContainerPendant, mImageLayout, mTitleLayout, mQuoteRewardLayout, mRewardLayout;
    private ViewGroup mUserInfoLayout, mReUserInfoLayout;
    private MoreCommentView mMoreCommentView;
    private RelativeLayout mCommentBgLayout, mReviewComment;
    private SimpleDraweeView mReAuthorLoveTeamImg;
    private MarkTextView mReUserName;
    private TextView mReAuthor, mReContent, mQuoteRewardText;
    private SimpleDraweeView mReMemberIcon;
    private String mAgreePath, mAgreeHighPath;
    private IStatPage mStatPage;
    private View.OnClickListener mHeadClickListener;
    private View.OnTouchListener mOnTouchListener;
    private View.OnClickListener mOnLoveTeamClickListener;
    /**
     * Called with the video model and the row position when a video preview or a quoted video link
     * is tapped.
     */
    private CommentSetAdapter.OnPlayListener mPlayListener;

    /**
     * Created once per holder and reset at the start of every setChildViewData call;
     * getCommentItemGifHelper exposes it so callers can reach the images it attached.
     */
    private CommentItemGifHelper mCommentItemGifHelper;

    /**
     * setUserInfo passes mStatPage to PendantUtils.setupUserTitle, so the stat page must be set
     * before binding to reach the title views.
     */
    public void setStatPage(IStatPage statPage) {
        mStatPage = statPage;
        mMoreCommentView.setStatPage(statPage);
    }

    public void setStatPosition(int position) {
        mMoreCommentView.setStatPosition(position);
    }

    /**
     * Only stores the listeners; commonData and setUserInfo attach them to views during a bind, so
     * a call made after a bind affects only later binds.
     */
    public void setListener(View.OnClickListener onLoveTeamClickListener,
                            View.OnTouchListener onTouchListener,
                            CommentSetAdapter.OnPlayListener playListener,
                            View.OnClickListener headClickListener) {
        mOnLoveTeamClickListener = onLoveTeamClickListener;
        mOnTouchListener = onTouchListener;
        mPlayListener = playListener;
        mHeadClickListener = headClickListener;
    }

    public BaseCommentViewHolder(View view) {
        super(view);
        mThumbnails = view.findViewById(R.id.comment_item_thumbnails);
        mUserName = view.findViewById(R.id.name);
        mCreateAt = view.findViewById(R.id.comment_item_createAt);
        mContent = view.findViewById(R.id.comment_item_content);
        mAgree = view.findViewById(R.id.agree_num);
        mAgreeIco = view.findViewById(R.id.agree);
        mImageList = view.findViewById(R.id.imageList);
        mImageLayout = view.findViewById(R.id.imageLayout);
        mUserInfoLayout = view.findViewById(R.id.userinfo);
        mMoreCommentView = view.findViewById(R.id.more_comment);
        mCommentBgLayout = view.findViewById(R.id.commentRelative);
        mRewardLayout = view.findViewById(R.id.reward_layout);
        mContainerPendant = view.findViewById(R.id.container_pendant);
        mTitleLayout = view.findViewById(R.id.title_layout);
        mRewardView = view.findViewById(R.id.reward_tip);
        // itemView is the view passed to super, so these lookups search the same hierarchy as the
        // view.findViewById calls above.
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
     * Binds a comment whose media area shows only the first entry of its video list as a clickable
     * preview; a null entity, an empty or null list, or a null first entry hides the media area
     * instead.
     */
    public void setVideoViewData(Context context,
                                 CommentEntity entity,
                                 PendantEntity pendantEntity,
                                 int position,
                                 String type,
                                 String agreeHighPath,
                                 String agreePath) {
        mAgreePath = agreePath;
        mAgreeHighPath = agreeHighPath;
        commonData(context, entity, pendantEntity, position, type);

        if (entity == null) {
            mImageLayout.setVisibility(View.GONE);
        } else {
            List<Thumb2Model> video = entity.getVideo_info();
            if (video != null && video.size() > 0) {
                mImageLayout.setVisibility(View.VISIBLE);
                mImageList.removeAllViews();
                // Preview width is the portrait screen width minus 94dp and 2dp; for example, with
                // 3 pixels per dp on a 1080-pixel-wide screen, 1080 - 282 - 6 = 792, so the frame
                // below is 792 by 396.
                int itemWidth = getScreenWidth(context) - DensityUtils.dip2px(context, 94.0F) - DensityUtils.dip2px(context, 2.0F);

                Thumb2Model model = video.get(0);
                if (model == null) {
                    mImageLayout.setVisibility(View.GONE);
                } else {
                    // Inflated with no parent, so the frame's size comes only from the layout
                    // params set explicitly below.
                    View v = LayoutInflater.from(context).inflate(R.layout.comslist_video, null);
                    SimpleDraweeView sdv = v.findViewById(R.id.img1);
                    ImageView img = v.findViewById(R.id.img_play);
                    LinearLayout playingLayout = v.findViewById(R.id.playing_layout);
                    FrameLayout frameLayout = v.findViewById(R.id.img1_layout);
                    // video preview is twice as wide as it is high
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(itemWidth, itemWidth / 2);
                    frameLayout.setLayoutParams(linearParams);
                    mImageList.addView(v);
                    sdv.setImageURI(AppUtils.parseUri("" + model.getThumb()));
                    // The play icon and the playing indicator are mutually exclusive and both
                    // follow model.isPlaying(), so rebinding after the model's state changes
                    // switches between them.
                    img.setVisibility(model.isPlaying() ? View.GONE : View.VISIBLE);
                    playingLayout.setVisibility(model.isPlaying() ? View.VISIBLE : View.GONE);

                    // The listener keeps the model, while the row position travels in the view's
                    // tag and is read at click time; a click with a missing or non-Integer tag, or
                    // with no play listener set, does nothing.
                    v.setOnClickListener(new VideoClickListener(model));
                    v.setTag(position);
                }
            } else {
                mImageLayout.setVisibility(View.GONE);
            }
        }
    }

    // 子评论
    public void setChildViewData(Context context,
                                 CommentEntity entity,
                                 PendantEntity pendantEntity,
                                 int position, String type,
                                 String agreeHighPath,
                                 String agreePath) {
        // Binds a comment whose media area shows its image attachments through the gif helper
        // instead of a video preview.
        mAgreePath = agreePath;
        mAgreeHighPath = agreeHighPath;
        // The helper is reused across binds of this recycled holder, so it is reset before
        // commonData and before any new attachments are handed to it.
        mCommentItemGifHelper.reset();
        commonData(context, entity, pendantEntity, position, type);
        List<AttachmentEntity> attachments = entity.getAttachments();
        // Old children are removed before the attachment check, so an entity without attachments
        // never shows the previous row's images.
        mImageList.removeAllViews();
        if (attachments != null && attachments.size() > 0) {
            mImageLayout.setVisibility(View.VISIBLE);
            mCommentItemGifHelper.attachImages(context, mImageList, attachments);
        } else {
            mImageLayout.setVisibility(View.GONE);
        }
    }

    public CommentItemGifHelper getCommentItemGifHelper() {
        return mCommentItemGifHelper;
    }

    /**
     * Returns the smaller of the display's width and height, giving the portrait width in either
     * orientation: 1080x1920 and 1920x1080 both yield 1080.
     */
    private int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return screenWidth > screenHeight ? screenHeight : screenWidth;
    }

    /**
     * Shared by both bind paths: it records the position on the entity, then fills the header,
     * content, background touch handling, the more-comment view, the reward tip and the
     * quoted-comment block.
     */
    private void commonData(Context context, CommentEntity entity, PendantEntity pendantEntity, int position, String type) {
        entity.position = position;
        setUserInfo(context, entity, position);
        // content
        if (!TextUtils.isEmpty(entity.getContent())) {
            mContent.setVisibility(View.VISIBLE);
            ContentUtils.setContent(context, mContent, entity.getContent());
        } else {
            mContent.setText("");
            mContent.setVisibility(View.GONE);
        }
        // comment bg click
        mCommentBgLayout.setTag(position);
        mCommentBgLayout.setOnTouchListener(mOnTouchListener);

        // more comment
        mMoreCommentView.setupView(entity, mOnLoveTeamClickListener);

        // reward
        if (entity.isReward()) {
            mRewardLayout.setVisibility(View.VISIBLE);
            // Reward tips are parsed as HTML, so markup in them renders as styled text.
            mRewardView.setText(Html.fromHtml(entity.getReward_tips()));
        } else {
            mRewardLayout.setVisibility(View.GONE);
            mRewardView.setText("");
        }

        // quote comment
        if (entity.getQuote() != null) {
            mReviewComment.setVisibility(View.VISIBLE);
            setQuoteUserInfo(context, entity);

            // One-element arrays pair a link label with its span; setFoldContent receives both
            // together with the toggle span for expanding and collapsing.
            ClickableSpan[] spans = new ClickableSpan[1];
            String texts[];
            if (entity.getQuote().getVideo_info() == null || entity.getQuote().getVideo_info().isEmpty()) {
                String format = context.getResources().getString(R.string.reply_photo);

                // Exactly one attachment uses the reply_picture string; otherwise the reply_photo
                // format is filled with getAttachments_total(), so a total of 3 inserts "3". A
                // quote without any attachments also reaches this branch, but the text-only call
                // below does not use the label.
                if (entity.getQuote().getAttachments() != null && entity.getQuote().getAttachments().size() == 1) {
                    texts = new String[]{context.getString(R.string.reply_picture)};
                } else {
                    texts = new String[]{String.format(format, String.valueOf(entity.getQuote().getAttachments_total()))};
                }
                spans[0] = new MediaClickSpan(context, entity.getQuote().getAttachments());
            } else {
                texts = new String[]{context.getString(R.string.reply_video)};
                spans[0] = new MediaClickSpan(context, null, entity.getQuote().getVideo_info());
                // ClickableSpan.onClick receives the widget holding the span, here mReContent, so
                // MediaClickSpan reads the row position from this tag to play the video.
                mReContent.setTag(position);
            }
            // Quotes with video or with attachments use a fold length of 80 and a media link;
            // text-only quotes use 165 and a TextQuoteToggleSpan. entity.openStatus is passed each
            // time, so a quote expanded earlier stays expanded after rebinding.
            if (entity.getQuote().getVideo_info() != null && !entity.getQuote().getVideo_info().isEmpty()) {
                ContentUtils.setFoldContent(context, mReContent, entity.getQuote().getContent(), 80,
                        new MediaQuoteToggleSpan(context, entity, mReContent, texts, spans),
                        entity.openStatus, texts, spans);
            } else if (entity.getQuote().getAttachments() != null && entity.getQuote().getAttachments().size() > 0) {
                ContentUtils.setFoldContent(context, mReContent, entity.getQuote().getContent(), 80,
                        new MediaQuoteToggleSpan(context, entity, mReContent, texts, spans),
                        entity.openStatus, texts, spans);
            } else {
                ContentUtils.setFoldContent(context, mReContent, entity.getQuote().getContent(), 165,
                        new TextQuoteToggleSpan(context, mReContent, entity), entity.openStatus);
            }

            if (entity.getQuote().isReward()) {
                mQuoteRewardLayout.setVisibility(View.VISIBLE);
                mQuoteRewardText.setText(Html.fromHtml(entity.getQuote().getReward_tips()));
            } else {
                mQuoteRewardLayout.setVisibility(View.GONE);
                mQuoteRewardText.setText("");
            }
        } else {
            mReviewComment.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header (avatar, name, time, agree icon and count, and the title and pendant row);
     * when the comment has no user, the whole header is hidden instead.
     */
    private void setUserInfo(final Context context, final CommentEntity entity, int position) {
        final UserEntity userEntity = entity.getUser();
        if (userEntity != null) {
            mUserInfoLayout.setVisibility(View.VISIBLE);

            // head img
            mThumbnails.setController(AppUtils.buildAvatarController(userEntity.getAvatar()));
            // Avatar and name both carry the position as a tag and share mHeadClickListener, so a
            // tap on either reports the same row.
            mThumbnails.setTag(position);
            mThumbnails.setOnClickListener(mHeadClickListener);

            // user name
            mUserName.setTag(position);
            mUserName.setOnClickListener(mHeadClickListener);

            // create at
            if (entity.getCreated_at().length() > 16) {
                mCreateAt.setText(TimeUtils.formatTime(entity.getCreated_at()));
            } else {
                mCreateAt.setText("");
            }
            // agree
            if (entity.isRecommend()) {
                mAgreeIco.setController(AppUtils.buildAgreeController(mAgreeIco, "file://" + mAgreeHighPath,
                        new AgreeImageCallback(context, mAgreeIco, R.drawable.agree)));
            } else {
                mAgreeIco.setController(AppUtils.buildAgreeController(mAgreeIco, "file://" + mAgreePath,
                        new AgreeImageCallback(context, mAgreeIco, R.drawable.agree_grey)));
            }
            String agree;
            // A null or empty up count is shown as "0", and that same string is measured below for
            // the width budget.
            if (TextUtils.isEmpty(entity.getUp())) {
                agree = "0";
            } else {
                agree = entity.getUp();
            }
            mAgree.setText(agree);
            // The tag here is the comment id, not the row position used by the other tags.
            mAgree.setTag(entity.getId());

            // user name max width
            int base_padding = Lang.dip2px(12.0F);
            int right_padding = Lang.dip2px(4.0F);
            int padding_21 = Lang.dip2px(30.0F) + Lang.dip2px(6.0F);
            int ico_width = Lang.dip2px(20.0F);
            int agree_width = PendantUtils.measureTextWidth(mAgree, agree);
            // The name width is what remains after fixed paddings, the icons and the measured
            // count. For example, with 3 pixels per dp: 36 + 12 + 108 + 60 + 90 = 306, and a count
            // 30 pixels wide makes 336, leaving 744 on a 1080-pixel screen.
            int username_max_width = Lang.getScreenWidth() - base_padding - right_padding - padding_21 - agree_width - Lang.dip2px(30.0F) - ico_width;

            PendantUtils.setupUserTitle(mStatPage, context, userEntity, mTitleLayout, mContainerPendant, mUserName, position, "comment_first_page", username_max_width, entity.isIs_host(), mOnLoveTeamClickListener);
        } else {
            mUserInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the agree icon's layout height fixed and derives its width from the loaded image; on
     * failure it makes the icon square and shows the placeholder drawable.
     */
    class AgreeImageCallback implements AppUtils.AgreeCallBack {
        private Context context;
        private SimpleDraweeView image;
        private int placeholderRes;

        AgreeImageCallback(Context context, SimpleDraweeView image, int placeholderRes) {
            this.context = context;
            this.image = image;
            this.placeholderRes = placeholderRes;
        }

        @Override
        public void onSuccess(int width, int height) {
            if (context != null && image != null) {
                ViewGroup.LayoutParams params = image.getLayoutParams();
                int setHeight = params.height;
                // Multiplication happens before integer division to keep precision; for example, a
                // 60-pixel height with a 120x40 image gives 60 * 120 / 40 = 180.
                params.width = setHeight * width / height;
                image.setLayoutParams(params);
            }
        }

        @Override
        public void onFail() {
            if (context != null && image != null) {
                ViewGroup.LayoutParams params = image.getLayoutParams();
                int setHeight = params.height;
                // On failure, the width is set equal to the height so the placeholder fits a
                // square slot.
                params.width = setHeight;
                image.setLayoutParams(params);
                image.setImageResource(placeholderRes);
            }
        }
    }

    private class VideoClickListener implements View.OnClickListener {
        private Thumb2Model video;

        VideoClickListener(Thumb2Model model) {
            video = model;
        }

        @Override
        public void onClick(View v) {
            if ((v.getTag() == null) || !(v.getTag() instanceof Integer) || mPlayListener == null)
                return;
            mPlayListener.playResult(video, (Integer) v.getTag());
        }
    }


    /**
     * Serves as the link on the quote's media label: when videos are present it plays the first
     * one for the tagged row, and otherwise it opens the picture viewer on the attachments.
     */
    private class MediaClickSpan extends ClickableSpan implements View.OnClickListener {
        private List<AttachmentEntity> attachments;
        private List<Thumb2Model> videos;
        private Context context;

        MediaClickSpan(Context context, List<AttachmentEntity> attachments) {
            this.attachments = attachments;
            this.context = context;
        }

        MediaClickSpan(Context context, List<AttachmentEntity> attachments, List<Thumb2Model> videos) {
            this.attachments = attachments;
            this.videos = videos;
            this.context = context;
        }

        @Override
        public void onClick(View v) {

            // This relies on the Integer tag set on mReContent during binding; without it, the
            // click does nothing.
            if (videos != null && videos.size() > 0) {
                if (v.getTag() != null && v.getTag() instanceof Integer)
                    mPlayListener.playResult(videos.get(0), (Integer) v.getTag());
            } else {
                String[] urls = new String[attachments.size()];
                for (int i = 0; i < urls.length; i++) {
                    urls[i] = attachments.get(i).getUrl();
                }

                // The viewer thumbnail uses the large version when needsLargeImage reports true
                // for the URL; otherwise it uses the thumb, falling back to the full URL when the
                // thumb is empty.
                String[] thumbUrl = new String[attachments.size()];
                for (int i = 0; i < thumbUrl.length; i++) {
                    thumbUrl[i] = DensityUtils.needsLargeImage(attachments.get(i).getUrl()) ?
                            attachments.get(i).getLarge() : TextUtils.isEmpty(attachments.get(i).getThumb()) ?
                                attachments.get(i).getUrl() : attachments.get(i).getThumb();
                }

                int[] heights = new int[attachments.size()];
                int[] widths = new int[attachments.size()];
                for (int i = 0; i < attachments.size(); i++) {
                    heights[i] = attachments.get(i).getHeight();
                    widths[i] = attachments.get(i).getWidth();
                }

                // The viewer opens on the first attachment, index 0.
                ShowPicActivity.showPictures(context, urls, thumbUrl, 0);
            }
        }
    }

    /**
     * Fills the quoted author's row: name with medal, an author marker when the quote is_root, the
     * team icon and the member pendant; when the quote has no user, the whole row is hidden.
     */
    private void setQuoteUserInfo(final Context context, CommentEntity entity) {
        if (entity.getQuote().getUser() != null) {
            final UserEntity userEntity = entity.getQuote().getUser();
            mReUserInfoLayout.setVisibility(View.VISIBLE);
            mReUserName.setUsername(userEntity.getUsername(), userEntity.getMedal_url());
            if (entity.getQuote().is_root) {
                mReAuthor.setVisibility(View.VISIBLE);
            } else {
                mReAuthor.setVisibility(View.GONE);
            }
            // The team icon reuses the love-team listener, so it must be set through setListener
            // before binding.
            if (!TextUtils.isEmpty(userEntity.getTeam_icon())) {
                mReAuthorLoveTeamImg.setVisibility(View.VISIBLE);
                mReAuthorLoveTeamImg.setImageURI(AppUtils.parseUri(userEntity.getTeam_icon()));
                mReAuthorLoveTeamImg.setOnClickListener(mOnLoveTeamClickListener);
            } else {
                mReAuthorLoveTeamImg.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(userEntity.getMember_pendant_url())) {
                mReMemberIcon.setImageURI(AppUtils.parseUri(userEntity.getMember_pendant_url()));
                // The pendant is clickable only when a member scheme exists; otherwise the
                // listener is cleared, so the recycled view does not keep the previous user's
                // link.
                if (!TextUtils.isEmpty(userEntity.getMember_scheme())) {
                    mReMemberIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The intent is built from the scheme at click time, not at bind time.
                            Intent memberIntent = SchemeUtils.getInstance().getIntent(context, userEntity.getMember_scheme());
                            SchemeUtils.launch(context, memberIntent, null);
                        }
                    });
                } else {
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
     * Expands or collapses a quote that carries media, keeping the same link labels and spans so
     * the media link survives each re-render.
     */
    private class MediaQuoteToggleSpan extends ClickableSpan implements View.OnClickListener {
        CommentEntity entity;
        Context context;
        String[] texts;
        ClickableSpan[] spans;
        TextView textView;

        MediaQuoteToggleSpan(Context context, CommentEntity entity, TextView textView, String[] texts, ClickableSpan[] spans) {
            this.context = context;
            this.texts = texts;
            this.spans = spans;
            this.entity = entity;
            this.textView = textView;
        }

        @Override
        public void onClick(View widget) {
            // The state is flipped first, so the re-render gets the new value, and a fresh toggle
            // span is built with the same fold length of 80 used at bind time.
            entity.openStatus = entity.openStatus == 0 ? 1 : 0;
            ContentUtils.setFoldContent(context, textView, entity.getQuote().getContent(), 80,
                    new MediaQuoteToggleSpan(context, entity, textView, texts, spans),
                    entity.openStatus, texts, spans);
        }
    }

    /**
     * Expands or collapses a text-only quote, reusing itself as the toggle span on each re-render
     * with the fold length of 165 used at bind time.
     */
    private class TextQuoteToggleSpan extends ClickableSpan implements View.OnClickListener {
        CommentEntity entity;
        Context context;
        TextView textView;

        TextQuoteToggleSpan(Context context, TextView textView, CommentEntity entity) {
            this.entity = entity;
            this.context = context;
            this.textView = textView;
        }

        @Override
        public void onClick(View widget) {
            // Renders with the flipped value before storing it, ending in the same state as the
            // media toggle, which flips first.
            ContentUtils.setFoldContent(context, textView, entity.getQuote().getContent(), 165, this,
                    entity.openStatus == 0 ? 1 : 0);
            entity.openStatus = entity.openStatus == 0 ? 1 : 0;
        }
    }
}
