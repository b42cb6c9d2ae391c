/*
 * Renders one comment row as an Android compound view: the commenter header, the HTML body, an
 * optional quoted comment with collapsible text, reward tips, image/GIF or video thumbnails, and a
 * score row. The constructors inflate the layout and cache every child view. A caller then calls
 * setData on each bind, which stores the listeners and entity and fills each section in turn. The
 * quote's open or closed state lives in the comment entity's openStatus, shared with the toggle
 * spans. Clicks go to the user profile, the scheme router, the picture viewer, or
 * OnSubCommentListener.playResult with the row position read from view tags.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.view.CommentGifLoadingView;
import com.ralvador.news.view.CommentItemGifHelper;
import com.ralvador.news.view.MarkTextView;
import com.alvoro.core.DateUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galvodor.news.R;
import com.galvodor.news.WebActivity;
import com.galvodor.news.adapter.SubCommentAdapter;
import com.galvodor.news.notify.SchemeRouter;
import com.galvodor.news.util.UserNavigator;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * comment_item view
 */
public class CommentItemViewOld extends RelativeLayout {

    /**
     * Score value, written through AppUtils.setScoreText only when the comment's ext carries a
     * positive score.
     */
    private TextView mScore;

    /**
     * Label beside the score, formatted with the add_colon string around the ext option content.
     */
    private TextView mRate;

    /**
     * Container of the rate and score views, hidden whenever there is no ext or its score is not
     * positive.
     */
    private LinearLayout mPlayerLayout;

    /**
     * Context from the constructor, used for inflation, resources, dimension conversion and
     * starting activities.
     */
    private Context mContext;

    /**
     * Created once in initView and reused across binds; setAttachments resets it before each draw,
     * and getCommentItemGifHelper hands it to outside code.
     */
    private CommentItemGifHelper mCommentItemGifHelper;

    /**
     * Receives playResult from video thumbnails and the quoted-video span; it must be set through
     * setData before any video click, since both call it without a null check.
     */
    private SubCommentAdapter.OnSubCommentListener mOnSubCommentListener;

    /**
     * Image views of the attachment row currently drawn, cleared and refilled by setAttachments.
     */
    private ArrayList<SimpleDraweeView> mImageViewList = new ArrayList<>();

    /**
     * Inflates view_comment_item_view_old into this layout and caches each child view; every
     * setter reads these fields, so this must run before setData, which is why the three-argument
     * constructor calls it.
     */
    private void initView() {
        inflate(mContext,R.layout.view_comment_item_view_old,this);
        mThumbnails = findViewById(R.id.comment_item_thumbnails);
        name = findViewById(R.id.name);
        author = findViewById(R.id.author);
        landlord = findViewById(R.id.landlord);
        re_landlord = findViewById(R.id.re_landlord);
        ornaments = findViewById(R.id.ornaments);
        mReOrnaments = findViewById(R.id.re_ornaments);
        mLoveTeamImg = findViewById(R.id.iv_love_team);
        mReAuthorLoveTeamImg = findViewById(R.id.re_author_love_team);
        mCreateAt = findViewById(R.id.comment_item_createAt);
        mContent = findViewById(R.id.comment_item_content);
        agree = findViewById(R.id.agree_num);
        re_comment_item_content = findViewById(R.id.re_comment_item_content);
        re_name = findViewById(R.id.re_name);
        reAuthor = findViewById(R.id.re_author);
        review_comment = findViewById(R.id.review_comment);
        mCommentDataBg = findViewById(R.id.commentRelative);
        agree_ico = findViewById(R.id.agree);
        mImageList = findViewById(R.id.imageList);
        mImageLayout = findViewById(R.id.imageLayout);
        mUserInfoLayout = findViewById(R.id.userinfo);
        mReUserInfoLayout = findViewById(R.id.re_name_layout);
        mRewardLayout = findViewById(R.id.reward_layout);
        mQuoteRewardLayout = findViewById(R.id.quote_reward_layout);
        mRewardText = findViewById(R.id.reward_tip);
        mQuoteRewardText = findViewById(R.id.quote_reward_tip);
        mMemberIcon = findViewById(R.id.member_icon);
        re_member_icon = findViewById(R.id.re_member_icon);
        mRate = findViewById(R.id.rate);
        mScore = findViewById(R.id.score);
        mPlayerLayout = findViewById(R.id.player_layout);
        // A single helper per view instance, so GIF state follows the view when it is rebound to
        // another comment.
        mCommentItemGifHelper = new CommentItemGifHelper();
    }

    /**
     * Stored on each bind; setData also attaches the same listener to the comment background.
     */
    private OnTouchListener mOnTouchListener;

    private ViewGroup mUserInfoLayout;

    /**
     * Header of the quoted comment's author, hidden when the quote has no user.
     */
    private ViewGroup mReUserInfoLayout;

    /**
     * Reward rows for the comment itself and for its quote, each shown only when the matching
     * entity reports a reward.
     */
    private LinearLayout mRewardLayout;
    private LinearLayout mQuoteRewardLayout;

    private TextView mRewardText;
    private TextView mQuoteRewardText;
    /**
     * Membership pendants for the commenter and the quoted user; a click opens the member scheme
     * only when one is set.
     */
    private SimpleDraweeView mMemberIcon;
    private SimpleDraweeView re_member_icon;


    /**
     * Chains to the two-argument constructor with no attributes.
     */
    public CommentItemViewOld(Context context) {
        this(context, null);
    }

    /**
     * Chains to the three-argument constructor, which does the only initialisation.
     */
    public CommentItemViewOld(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentItemViewOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    /**
     * Shared by the commenter's and the quoted author's team icons.
     */
    private View.OnClickListener mOnLoveTeamClickListener;

    /**
     * Pendant for this bind, passed in by the caller rather than read from the comment; it drives
     * both ornament icons.
     */
    private PendantEntity mPendantEntity;

    /**
     * Opens the commenter's profile with mRefer; the null check makes a click before the first
     * bind do nothing.
     */
    private View.OnClickListener mHeadClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(mCommentData != null){
                UserNavigator.openUserDetail(mContext, mCommentData, mRefer);
            }
        }
    };

    /**
     * Referral value passed to every navigation this row starts.
     */
    private String mRefer;

    /**
     * Binds one comment. The fields are stored first because setOutUserInfo, setQuote and the
     * click listeners read mPendantEntity, mOnLoveTeamClickListener and mRefer. commentData must
     * be non-null, since getContent is called on it before any null check.
     */
    public void setData(SubCommentAdapter.OnSubCommentListener onSubCommentListener, final View.OnClickListener onLoveTeamClickListener, View.OnTouchListener onTouchListener, CommentEntity commentData, final PendantEntity pendant, int position, String refer){
        mRefer = refer;
        mCommentData = commentData;
        mOnSubCommentListener = onSubCommentListener;
        mOnTouchListener = onTouchListener;
        mOnLoveTeamClickListener = onLoveTeamClickListener;
        mPendantEntity = pendant;
        setOutUserInfo(position);
        // Empty or null content hides the body so a recycled row shows no stale text.
        if (!TextUtils.isEmpty(mCommentData.getContent())) {
            HtmlSpanHelper.setHtmlTextWithLinks(mContext, mContent, mCommentData.getContent());
            mContent.setVisibility(View.VISIBLE);
        } else {
            mContent.setVisibility(View.GONE);
        }
        setQuote(position);
        // The position tag lets the shared touch listener know which row was touched.
        mCommentDataBg.setTag(position);
        mCommentDataBg.setOnTouchListener(onTouchListener);
        if(mCommentData.isReward()){
            mRewardLayout.setVisibility(VISIBLE);
            mRewardText.setText(Html.fromHtml(mCommentData.getReward_tips()));
        }else {
            mRewardLayout.setVisibility(GONE);
            // Clearing the text as well keeps a recycled row from holding the last comment's
            // reward tip.
            mRewardText.setText("");
        }
        if(mCommentData!= null){
            // The image area is hidden first and shown again only by setAttachments or setVideo.
            // When a comment has both, setVideo runs second, clears mImageList and leaves only the
            // video thumbnail.
            mImageLayout.setVisibility(View.GONE);
            if(mCommentData.getAttachments() != null && !mCommentData.getAttachments().isEmpty()){
                setAttachments();
            }
            if(mCommentData.getVideo_info() != null && !mCommentData.getVideo_info().isEmpty()){
                setVideo(mCommentData,position);
            }
        }
        if(mCommentData.getExt() != null){
            ExtModel ext_ent = mCommentData.getExt();
            // The score row shows only for a positive score. When getExt() is null it is hidden.
            if(ext_ent != null && ext_ent.getScore() > 0){
                mPlayerLayout.setVisibility(VISIBLE);
                // The rate label is filled only inside the positive-score branch, so a hidden row
                // keeps its old text.
                mRate.setText(mContext.getString(R.string.add_colon, ext_ent.getOption_content()));
                AppUtils.setScoreText(mContext, mScore, ext_ent.getScore());
            }else {
                mPlayerLayout.setVisibility(GONE);
            }
        }else {
            mPlayerLayout.setVisibility(GONE);
        }
    }

    /**
     * Exposes the row's GIF helper so callers can act on the GIFs it manages.
     */
    public CommentItemGifHelper getCommentItemGifHelper() {
        return mCommentItemGifHelper;
    }

    /**
     * Draws up to three video thumbnails into mImageList, each one half as tall as it is wide,
     * with a click that reports the video and row position to the sub-comment listener.
     */
    private void setVideo(CommentEntity data,int position) {
        if (data.getVideo_info() == null || data.getVideo_info().size() <= 0) {
            mImageLayout.setVisibility(View.GONE);
            return;
        }
        List<Thumb2Model> videoArray = data.getVideo_info();
        String[] thumArray = new String[1];
        String[] urlArray = new String[1];
        for (int i = 0; i < 1; i++) {
            if (videoArray.get(i)!=null) {
                thumArray[i] = videoArray.get(i).getThumb();
                urlArray[i] = videoArray.get(i).getUrl();
            }else {
                thumArray[i] = "";
                urlArray[i] = "";
            }
        }
        mImageList.removeAllViews();
        // Usable width is the shorter screen side minus 94dp. On a 1080px-wide portrait screen at
        // density 3 that is 1080 - 282 = 798px.
        int screenWidth = getScreenWidth() - DensityUtils.dpToPx(mContext, 94);
        for (int i = 0; i < videoArray.size() && i < 3; i++) {
            // The width is divided by the full list size with a 2dp gap each. For one video: (798
            // - 6) / 1 = 792px.
            int pictureViewWidth = (screenWidth - videoArray.size() * DensityUtils.dpToPx(mContext, 2)) / videoArray.size();
            // Integer division happens before the float widening, so 792 gives 396 and 793 also
            // gives 396.
            float pictureViewHeight = pictureViewWidth/2;
            Thumb2Model video = videoArray.get(i);

            if(video != null) {

                View rootView = LayoutInflater.from(mContext).inflate(R.layout.comslist_video, null);
                SimpleDraweeView image = rootView.findViewById(R.id.img1);
                ImageView imgPlay = rootView.findViewById(R.id.img_play);
                LinearLayout playing_layout = rootView.findViewById(R.id.playing_layout);

                // String concatenation turns a null thumb into the text "null" rather than passing
                // null to toUri.
                image.setImageURI(AppUtils.toUri("" + video.getThumb()));

                FrameLayout framelayout = rootView.findViewById(R.id.img1_layout);
                LinearLayout.LayoutParams framelayout_params = new LinearLayout.LayoutParams(pictureViewWidth, (int)pictureViewHeight);
                framelayout.setLayoutParams(framelayout_params);

                mImageList.addView(rootView);

                //设置播放按钮
                if(video.isPlaying()){
                    // The playing flag comes from the model, so the row switches between the
                    // in-progress layout and the play icon only when it is rebound.
                    imgPlay.setVisibility(View.GONE);
                    playing_layout.setVisibility(View.VISIBLE);
                }else{
                    imgPlay.setVisibility(View.VISIBLE);
                    playing_layout.setVisibility(View.GONE);
                }

                // Mode 1 makes the listener report the video; the position tag set next on the
                // same view is what it reads at click time.
                rootView.setOnClickListener(new CommentItemViewOld.ThumbClickListener(mContext,video,1));//视频数据
                rootView.setTag(position);
            }

        }
        mImageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the commenter header; with no comment or no user, only the header container is hidden
     * and its children keep their last values.
     */
    private void setOutUserInfo(int pos) {
        if (mCommentData != null && mCommentData.getUser() != null) {
            mUserInfoLayout.setVisibility(View.VISIBLE);
            mThumbnails.setController(AppUtils.getImageController(mCommentData.getUser().getAvatar()));
            mThumbnails.setTag(pos);
            mThumbnails.setOnClickListener(mHeadClickListener);

            // The tags hold the row position, but mHeadClickListener reads mCommentData, not the
            // tag.
            name.setTag(pos);
            name.setOnClickListener(mHeadClickListener);
            name.setUsername(mCommentData.getUser().getUsername(),mCommentData.getUser().getMedal_url());
            // Only timestamps longer than 16 characters are formatted. Shorter or empty values
            // clear the text.
            if (!TextUtils.isEmpty(mCommentData.getCreated_at()) && mCommentData.getCreated_at().length() > 16) {
                mCreateAt.setText(DateUtil.toMonthDayTimeGmt8(mCommentData.getCreated_at()));
            } else {
                mCreateAt.setText("");
            }

            // Recommended comments get the coloured agree icon, others the grey one.
            if (mCommentData.isRecommend()) { //推荐
                agree_ico.setBackgroundResource(R.drawable.agree);
            } else {
                agree_ico.setBackgroundResource(R.drawable.agree_grey);
            }

            // A null up count shows "0"; any non-null string is shown as given.
            if (mCommentData.getUp() != null) {
                agree.setText(mCommentData.getUp());
            } else {
                agree.setText("0");
            }

            // 心中所属队
            if (mCommentData.getUser() != null && !TextUtils.isEmpty(mCommentData.getUser().getTeam_icon())) {
                // Clicks on the team icon go to the listener passed to setData, which may be null.
                mLoveTeamImg.setVisibility(View.VISIBLE);
                mLoveTeamImg.setImageURI(AppUtils.toUri(mCommentData.getUser().getTeam_icon()));
                mLoveTeamImg.setOnClickListener(mOnLoveTeamClickListener);
            } else {
                mLoveTeamImg.setVisibility(View.GONE);
            }

            if (mCommentData.getUser() != null && !TextUtils.isEmpty(mCommentData.getUser().getMember_pendant_url())) {
                mMemberIcon.setImageURI(AppUtils.toUri(mCommentData.getUser().getMember_pendant_url()));
                mMemberIcon.setVisibility(View.VISIBLE);
                // The member click listener is attached only when a scheme exists; the icon itself
                // shows whenever a pendant URL is present.
                if(!TextUtils.isEmpty(mCommentData.getUser().getMember_scheme())) {
                    mMemberIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = SchemeRouter.getIntentForUrl(mContext, mCommentData.getUser().getMember_scheme());
                            SchemeRouter.startActivityWithRefer(mContext, intent, mRefer);
                        }
                    });
                }
            } else {
                mMemberIcon.setVisibility(View.GONE);
            }

            // The pendant shows only when its status is the exact string "true"; the same icon and
            // click go to both ornament views, the one by the commenter and the one by the quote.
            if (mPendantEntity != null) {
                if ("true".equals(mPendantEntity.status)) {
                    ornaments.setVisibility(View.VISIBLE);
                    mReOrnaments.setVisibility(View.VISIBLE);
                    ornaments.setImageURI(AppUtils.toUri(mPendantEntity.icon));
                    mReOrnaments.setImageURI(AppUtils.toUri(mPendantEntity.icon));
                    if (!TextUtils.isEmpty(mPendantEntity.url)) {
                        OnClickListener clickListener = new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The scheme router is tried first; when it returns no intent, the
                                // URL opens in WebActivity under the "url" extra.
                                Intent intent = SchemeRouter.getIntentForUrl(mContext, mPendantEntity.url);
                                if (intent != null) {
                                    SchemeRouter.startActivityWithRefer(mContext, intent, mRefer);
                                } else {
                                    Intent webIntent = new Intent(mContext, WebActivity.class);
                                    webIntent.putExtra("url", mPendantEntity.url);
                                    SchemeRouter.startActivityWithRefer(mContext, webIntent, mRefer);
                                }
                            }
                        };
                        ornaments.setOnClickListener(clickListener);
                        mReOrnaments.setOnClickListener(clickListener);
                    }
                } else {
                    ornaments.setVisibility(View.GONE);
                    mReOrnaments.setVisibility(View.GONE);
                }
            } else {
                ornaments.setVisibility(View.GONE);
                mReOrnaments.setVisibility(View.GONE);
            }
            // is_root shows the author tag and is_owner the landlord tag; the two are independent,
            // so both can show at once.
            if (mCommentData.getUser() != null) {//楼主
                UserEntity mUser = mCommentData.getUser();
                if (mUser.is_root()) {
                    author.setVisibility(View.VISIBLE);
                } else {
                    author.setVisibility(View.GONE);
                }
                if (mUser.is_owner()) {
                    landlord.setVisibility(View.VISIBLE);
                } else {
                    landlord.setVisibility(View.GONE);
                }
            } else {
                landlord.setVisibility(View.GONE);
                author.setVisibility(View.GONE);
            }
        } else {
            mUserInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * View fields cached by initView; names prefixed "re" belong to the quoted comment.
     */
    private MarkTextView name;
    private TextView author;
    private TextView landlord;
    private TextView re_landlord;
    private SimpleDraweeView ornaments;
    private SimpleDraweeView mReOrnaments;
    private SimpleDraweeView mLoveTeamImg;

    private SimpleDraweeView mReAuthorLoveTeamImg;
    private TextView mCreateAt;
    private TextView mContent;
    private TextView agree;

    private TextView re_comment_item_content;
    private MarkTextView re_name;
    private TextView reAuthor;
    private RelativeLayout review_comment;
    private RelativeLayout mCommentDataBg;
    private ImageView agree_ico;

    private LinearLayout mImageList;

    private LinearLayout mImageLayout;
    private CommentEntity mCommentData;
    private SimpleDraweeView mThumbnails;

    /**
     * Draws at most three attachment thumbnails. A single tall image keeps its aspect up to a cap,
     * long images skip animation, and GIFs are handled by the helper based on network type.
     */
    private void setAttachments() {
        mImageViewList.clear();
        mCommentItemGifHelper.reset();
        // Also reached when setData found attachments, so this guard only matters for direct
        // calls.
        if (mCommentData == null || mCommentData.getAttachments() == null || mCommentData.getAttachments().size() <= 0) {//如果没有图片列表时的逻辑
            mImageLayout.setVisibility(View.GONE);
            return;
        }
        mImageLayout.setVisibility(View.VISIBLE);
        List<AttachmentEntity> attachments = mCommentData.getAttachments();
        int size = attachments.size();
        // The count is capped at three; it sets the array length and the width divisor.
        if (size > 3) {
            size = 3;
        }

        // These arrays go to the picture viewer; null entries become empty strings so indices
        // still line up with the thumbnails.
        String[] thumArray = new String[size];
        String[] urlArray = new String[size];
        for (int i = 0; i < size; i++) {
            if (attachments.get(i)!=null) {
                thumArray[i] = attachments.get(i).getThumb();
                urlArray[i] = attachments.get(i).getUrl();
            }else {
                thumArray[i] = "";
                urlArray[i] = "";
            }
        }
        mImageList.removeAllViews();
        boolean isLongPic = false;
        int screenWidth = getScreenWidth() - DensityUtils.dpToPx(mContext, 94);
        // size2 is the uncapped count; the loop is still bounded by 3, and the mobile GIF helper
        // receives this full count.
        int size2 = attachments.size();
        for (int i = 0; i < size2 && i < 3; i++) {
            // With 798px usable and three images: (798 - 3 * 6) / 3 = 260px each, and the height
            // stays square at 260.
            int pictureViewWidth = (screenWidth - size * DensityUtils.dpToPx(mContext, 2)) / size;
            float pictureViewHeight = pictureViewWidth;
            // Only a single attachment with a known width is scaled by aspect. 1000x3000 at width
            // 792 gives 3000 * 792 / 1000 = 2376px.
            if(attachments.size() == 1){
                if(attachments.get(i).getWidth() > 0){
                    pictureViewHeight = (attachments.get(i).getHeight()*pictureViewWidth/attachments.get(i).getWidth());
                    // A height over 1.9 widths marks a long picture (2376 > 1504.8), and any
                    // height over 1.35 widths is capped, here to round(1069.2) = 1069px.
                    isLongPic = pictureViewHeight > pictureViewWidth*1.9;
                    if(pictureViewHeight > pictureViewWidth*1.35){
                        pictureViewHeight = Math.round(pictureViewWidth*1.35);
                    }
                }
            }

            AttachmentEntity attachment = attachments.get(i);
            if(attachment != null) {

                View rootView = LayoutInflater.from(mContext).inflate(R.layout.comslist_gif, null);
                SimpleDraweeView image = rootView.findViewById(R.id.img1);
                CommentGifLoadingView imgPlay = rootView.findViewById(R.id.img_play);
                // The play indicator is primed first; the branches below decide whether it stays
                // visible.
                imgPlay.showPlay();
                ImageView long_pic = rootView.findViewById(R.id.long_pic);

                // The long-picture path comes before the GIF check, so a long GIF is loaded as a
                // resized static image.
                if (isLongPic) {
                    dealLongPic(pictureViewWidth,(int)pictureViewHeight,attachment,image);
                }else if (isGif(attachment)) {
                    imgPlay.setVisibility(View.VISIBLE);
                    // On Wi-Fi the helper gets the attachment directly; on mobile data it also
                    // gets the total attachment count.
                    if (NetworkUtils.isWifiConnected(mImageLayout.getContext())) {
                        mCommentItemGifHelper.dealGifWithWifi(attachment, imgPlay, image);
                    } else {
                        mCommentItemGifHelper.dealGifWithMobileNet(size2, attachment, image, imgPlay);
                    }
                } else {
                    imgPlay.setVisibility(View.GONE);
                    image.setImageURI(AppUtils.toUri("" + attachment.getThumb()));
                }

                FrameLayout framelayout = rootView.findViewById(R.id.img1_layout);
                LinearLayout.LayoutParams framelayout_params = new LinearLayout.LayoutParams(pictureViewWidth, (int)pictureViewHeight);
                framelayout.setLayoutParams(framelayout_params);
                // The long-picture badge is set on every bind so a recycled row does not keep it.
                if (isLongPic) {
                    long_pic.setVisibility(View.VISIBLE);
                } else {
                    long_pic.setVisibility(View.GONE);
                }
                mImageList.addView(rootView);
                mImageViewList.add(image);
                // Each thumbnail opens the viewer at its own index i over the capped URL and thumb
                // arrays.
                rootView.setOnClickListener(new CommentItemViewOld.ThumbClickListener(mContext,urlArray,thumArray,i));
            }
        }



    }

    /**
     * Loads the thumb with resize options matching the drawn frame and progressive rendering off.
     * Animation autoplay is off, and the old controller is passed in so the view swaps its
     * request.
     */
    private void dealLongPic(int pictureViewWidth, int pictureViewHeight, AttachmentEntity entity, SimpleDraweeView draweeView) {
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(AppUtils.toUri(entity.getThumb())).setProgressiveRenderingEnabled(false);
        requestBuilder.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(pictureViewWidth,pictureViewHeight));

        draweeView.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setImageRequest(requestBuilder.build())
                .setAutoPlayAnimations(false)
                .build());
    }

    /**
     * Video URLs count as GIFs too, so they take the same play-indicator and helper path.
     */
    private boolean isGif(AttachmentEntity data) {
        return data != null && ((!TextUtils.isEmpty(data.getMime()) && data.getMime().equals("image/gif"))
                || DensityUtils.isVideoUrl(data.getUrl()));
    }

    /**
     * Fills the quoted comment, attaching a media tip span and a collapse toggle. The open state
     * is read from mCommentData.openStatus, so it carries across rebinds.
     */
    private void setQuote(int position) {
        if (mCommentData == null || mCommentData.getQuote() == null) {
            review_comment.setVisibility(View.GONE);
            return;
        }
        CommentEntity quoteEntity = mCommentData.getQuote();
        review_comment.setVisibility(View.VISIBLE);
        setQuoteUserInfo();
        // One-element arrays are handed to each toggle span, which reuses the same tip and span on
        // every re-render.
        ClickableSpan[] clickableSpans = new ClickableSpan[1];
        String[] tips = new String[1];
        if (quoteEntity.getVideo_info() == null || quoteEntity.getVideo_info().isEmpty()) {
            String result = mContext.getResources().getString(R.string.reply_photo);
            // Exactly one attachment uses reply_picture; any other case formats reply_photo with
            // getAttachments_total, including a null or empty list.
            if (quoteEntity.getAttachments() != null && quoteEntity.getAttachments().size() == 1) {
                result = mContext.getString(R.string.reply_picture);
            } else {
                result = String.format(result, quoteEntity.getAttachments_total());
            }
            tips[0] = result;
            // With no videos this span takes the picture branch on click.
            clickableSpans[0] = new MediaListClickable(quoteEntity.getAttachments());
        } else {
            tips[0] = mContext.getString(R.string.reply_video);
            clickableSpans[0] = new MediaListClickable(null, quoteEntity.getVideo_info());
            // The position tag is what MediaListClickable reads to report the quoted video's row.
            re_comment_item_content.setTag(position);
        }


        // Video takes precedence over pictures; both branches use the tip-and-span render with a
        // fresh QuoteToggleClickable.
        if (quoteEntity.getVideo_info() != null && !quoteEntity.getVideo_info().isEmpty()) {//回复视频逻辑
            // Quotes are cut at 80, on the first render and in the toggles.
            // The open state is stored on the comment entity so it survives row reuse.
            HtmlSpanHelper.setCollapsibleTextWithSpans(mContext, re_comment_item_content, quoteEntity.getContent(), 80, new QuoteToggleClickable(mContext, mCommentData, re_comment_item_content, tips, clickableSpans), mCommentData.openStatus, tips, clickableSpans);
        } else if (quoteEntity.getAttachments() != null && quoteEntity.getAttachments().size() > 0) {//回复图片逻辑
            HtmlSpanHelper.setCollapsibleTextWithSpans(mContext, re_comment_item_content, quoteEntity.getContent(), 80, new QuoteToggleClickable(mContext, mCommentData, re_comment_item_content, tips, clickableSpans), mCommentData.openStatus, tips, clickableSpans);
        } else {//回复纯文字逻辑
            // Plain-text quotes get a toggle span without media tips.
            HtmlSpanHelper.setCollapsibleText(mContext, re_comment_item_content, quoteEntity.getContent(), 80, new TextToggleClickable(mContext, re_comment_item_content, mCommentData), mCommentData.openStatus);
        }

        // Quote reward row, cleared on the else path so a recycled row keeps no stale tip.
        if (quoteEntity.isReward()) {
            mQuoteRewardLayout.setVisibility(VISIBLE);
            mQuoteRewardText.setText(Html.fromHtml(quoteEntity.getReward_tips()));
        } else {
            mQuoteRewardLayout.setVisibility(GONE);
            mQuoteRewardText.setText("");
        }

    }

    /**
     * Fills the quoted author's header; it is only called from setQuote after the quote was
     * checked for null.
     */
    private void setQuoteUserInfo() {
        if (mCommentData.getQuote().getUser() != null) {
            final UserEntity userEntity = mCommentData.getQuote().getUser();
            mReUserInfoLayout.setVisibility(View.VISIBLE);
            re_name.setUsername(userEntity.getUsername(),userEntity.getMedal_url());
            if (mCommentData.getQuote().getUser().is_root()) {
                reAuthor.setVisibility(View.VISIBLE);
            } else {
                reAuthor.setVisibility(View.GONE);
            }
            if (mCommentData.getQuote().getUser().is_owner()) {
                re_landlord.setVisibility(View.VISIBLE);
            } else {
                re_landlord.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(userEntity.getTeam_icon())) {
                mReAuthorLoveTeamImg.setVisibility(View.VISIBLE);
                mReAuthorLoveTeamImg.setImageURI(AppUtils.toUri(userEntity.getTeam_icon()));
                mReAuthorLoveTeamImg.setOnClickListener(mOnLoveTeamClickListener);
            } else {
                mReAuthorLoveTeamImg.setVisibility(View.GONE);
            }

            // Like the commenter's member icon, the click is set only when a scheme exists.
            if(!TextUtils.isEmpty(userEntity.getMember_pendant_url())){
                re_member_icon.setImageURI(AppUtils.toUri(userEntity.getMember_pendant_url()));
                if(!TextUtils.isEmpty(userEntity.getMember_scheme())) {
                    re_member_icon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = SchemeRouter.getIntentForUrl(mContext, userEntity.getMember_scheme());
                            SchemeRouter.startActivityWithRefer(mContext, intent, mRefer);
                        }
                    });
                }
                re_member_icon.setVisibility(View.VISIBLE);
            } else {
                re_member_icon.setVisibility(View.GONE);
            }
        } else {
            mReUserInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the shorter screen side, so thumbnail sizes match in portrait and landscape. A
     * 1080x2340 display gives 1080 either way.
     */
    private int getScreenWidth() {
        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
        return widthPixels <= heightPixels ? widthPixels : heightPixels;
    }


    @NBSInstrumented
    private class TextToggleClickable extends ClickableSpan implements View.OnClickListener {
        CommentEntity comment;
        TextView textView;
        Context context;

        TextToggleClickable(Context context, TextView textView, CommentEntity commentEntity) {
            this.comment = commentEntity;
            this.context = context;
            this.textView = textView;
        }

        @Override
        public void onClick(View view) {
            // Renders with the flipped state first, then stores it. The switch turns 0 into 1 and
            // any other value into 0.
            HtmlSpanHelper.setCollapsibleText(context, textView, comment.getQuote().getContent(), 80, TextToggleClickable.this, comment.openStatus == 0 ? 1 : 0);
            switch (comment.openStatus) {

                case 0:
                    comment.openStatus = 1;
                    break;
                default:
                    comment.openStatus = 0;
                    break;
            }
        }
    }

    @NBSInstrumented
    private class QuoteToggleClickable extends ClickableSpan implements View.OnClickListener {
        Context context;
        String[] texts;
        ClickableSpan[] spans;
        CommentEntity comment;
        TextView textView;

        QuoteToggleClickable(Context context, CommentEntity comment, TextView textView, String[] tips, ClickableSpan[] clickableSpans) {
            this.context = context;
            this.texts = tips;
            this.spans = clickableSpans;
            this.comment = comment;
            this.textView = textView;
        }

        @Override
        public void onClick(View view) {

            // Stores the flipped state before rendering, then builds a new toggle instance for the
            // redrawn text.
            int openStatus = comment.openStatus == 0 ? 1 : 0;
            comment.openStatus = openStatus;
            HtmlSpanHelper.setCollapsibleTextWithSpans(context, textView, comment.getQuote().getContent(), 80, new QuoteToggleClickable(context, comment, textView, texts, spans), openStatus, texts, spans);
        }
    }

    @NBSInstrumented
    private class MediaListClickable extends ClickableSpan implements View.OnClickListener {
        private List<AttachmentEntity> attachments;
        private List<Thumb2Model> videos;

        MediaListClickable(List<AttachmentEntity> attachments) {
            this.attachments = attachments;
        }

        MediaListClickable(List<AttachmentEntity> attachments, List<Thumb2Model> videos) {
            this.attachments = attachments;
            this.videos = videos;
        }

        @Override
        public void onClick(View v) {
            // The video branch fires only when the clicked view has an Integer tag; setQuote sets
            // one when a video is present.
            if (videos != null && videos.size() > 0) {//视频逻辑
                if(v.getTag() != null && v.getTag() instanceof Integer){
                    mOnSubCommentListener.playResult(videos.get(0), (Integer) v.getTag());
                }
            } else {//图片逻辑
                // The picture branch needs a non-null attachments list, which holds for a span
                // built from a quote without videos that has attachments.
                String[] urls = new String[attachments.size()];
                for (int j = 0; j < urls.length; j++) {
                    urls[j] = attachments.get(j).getUrl();
                }
                String[] drawableIDs = new String[attachments.size()];
                for (int j = 0; j < drawableIDs.length; j++) {
                    // Preview source per item: the large image for video URLs, else the thumb,
                    // falling back to the full URL when the thumb is empty.
                    drawableIDs[j] = DensityUtils.isVideoUrl(attachments.get(j).getUrl()) ? attachments.get(j).getLarge() : (TextUtils.isEmpty(attachments.get(j).getThumb()) ? attachments.get(j).getUrl() : attachments.get(j).getThumb());
                }
                int[] attachmentHeight = new int[attachments.size()];
                int[] attachmentWidth = new int[attachments.size()];
                for(int i=0; i < attachments.size(); i++){
                    attachmentHeight[i] = attachments.get(i).getHeight();
                    attachmentWidth[i] = attachments.get(i).getWidth();
                }
                // The viewer always opens at the first item.
                ShowPicActivity.showPictures(mContext, urls, drawableIDs, 0);
            }

        }
    }


    @NBSInstrumented
    private class ThumbClickListener implements OnClickListener {
        private String[] urls;
        private String[] thumbs;
        private int position;
        private Context context;
        private int mode;

        private Thumb2Model video;

        ThumbClickListener(Context context, String[] urls, String[] thumbs, int position) {
            this.urls = urls;
            this.thumbs = thumbs;
            this.position = position;
            this.context = context;
            this.mode = 0;
        }

        ThumbClickListener(Context context,Thumb2Model video,int mode) {
            this.video = video;
            this.context = context;
            this.mode = mode;
        }

        @Override
        public void onClick(View v) {
            if (mode == 0) {
                // The URL and thumb arrays are the ones built in setAttachments, so index and
                // order match the drawn thumbnails.
                ShowPicActivity.showPictures(context, urls, thumbs, position);
            } else {
                // The position comes from the clicked view's tag; without an Integer tag the click
                // does nothing.
                if(v.getTag() != null && v.getTag() instanceof Integer){
                    mOnSubCommentListener.playResult(video, (Integer) v.getTag());
                }
            }
        }
    }
}
