/*
 * Renders one comment row: the layout is inflated into this view once, its child views are cached,
 * and setData fills them from a CommentEntity. setData binds, in order, the author header, the
 * comment HTML, the quoted reply, the reward tip, the attachment images or video thumbnails, and
 * the score row, hiding each part whose data is absent. The quoted reply's expanded or collapsed
 * state lives in the entity's openStatus field, so it stays with the comment, not with the view.
 * Clicks go out through the listeners passed to setData, and row positions travel in view tags so
 * those callbacks can report them.
 */
package com.galvodor.news.view;

import android.content.Context;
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

import com.ralvador.news.IStatPage;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.ExtModel;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.HtmlSpanHelper;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.PendantViewUtils;
import com.ralvador.news.view.CommentItemGifHelper;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvodor.news.R;
import com.galvodor.news.adapter.SubCommentAdapter;
import com.galvodor.news.util.UserNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Child views are found once in initView and reused for every bind, so setData must overwrite each
 * part of a reused row; that is why each branch sets visibility both ways and clears text it does
 * not fill.
 */
public class CommentItemView extends RelativeLayout {
	private Context mContext;
	private SimpleDraweeView agree_ico;//赞
    private LinearLayout mImageList, mImageLayout;
    private String mAgreePath, mAgreeHighPath;

    private ArrayList<SimpleDraweeView> mImageViewList = new ArrayList<>();
    private RelativeLayout mCommentDataBg;
    private RelativeLayout review_comment;
    private TextView re_comment_item_content;
    private LinearLayout mReUserInfoLayout,mReContainerPendant;
    private TextView re_name;

    private LinearLayout mContainerPendant,mTitleLayout,mRewardLayout,mQuoteRewardLayout,mPlayerLayout;
    private ViewGroup mUserInfoLayout;
    private TextView mRewardText,mQuoteRewardText,mRate,mScore;

    /**
     * Handed to PendantViewUtils when the author and quoted author are bound; it is read during
     * setData, so it must be set before setData to take effect for that row.
     */
    private IStatPage mStatPage;
    /**
     * Created once per view and reused; setAttachments resets it before attaching new images so an
     * earlier comment's images are dropped.
     */
    private CommentItemGifHelper mCommentItemGifHelper;
    public CommentItemView(Context context) {
        this(context, null);
    }
    public CommentItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
    /**
     * Every constructor ends here; the context is stored before initView because inflation and the
     * icon path lookups both use it.
     */
    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        
        initView();
    }

    /**
     * Only stores the page; nothing is rebound until the next setData.
     */
    public void setStatPage(final IStatPage statPage){
        mStatPage = statPage;
    }

    /**
     * 初始化View
     */
    private void initView() {
		// Inflates into this view itself, so the lookups below search the inflated children and
		// must come after this call.
		inflate(mContext, R.layout.view_comment_item_view, this);
        mAgreePath = AppUtils.getAgreeImagePath(mContext);
        mAgreeHighPath = AppUtils.getAgreeHighImagePath(mContext);
        mThumbnails = findViewById(R.id.comment_item_thumbnails);
        name = findViewById(R.id.name);
        mCreateAt = findViewById(R.id.comment_item_createAt);
        mContent = findViewById(R.id.comment_item_content);
        agree = findViewById(R.id.agree_num);
        re_comment_item_content = findViewById(R.id.re_comment_item_content);
        re_name = findViewById(R.id.re_name);
        review_comment = findViewById(R.id.review_comment);
        mCommentDataBg = findViewById(R.id.commentRelative);
        agree_ico = findViewById(R.id.agree);
        mImageList = findViewById(R.id.imageList);
        mImageLayout = findViewById(R.id.imageLayout);
        mUserInfoLayout = findViewById(R.id.userinfo);
        mReUserInfoLayout = findViewById(R.id.re_name_layout);
        mRewardLayout=findViewById(R.id.reward_layout);
        mQuoteRewardLayout=findViewById(R.id.quote_reward_layout);
        mRewardText=findViewById(R.id.reward_tip);
        mQuoteRewardText=findViewById(R.id.quote_reward_tip);
        mRate = findViewById(R.id.rate);
        mScore = findViewById(R.id.score);
        mPlayerLayout = findViewById(R.id.player_layout);
        mContainerPendant = findViewById(R.id.pendant_container);
        mReContainerPendant = findViewById(R.id.re_pendant_container);
        mTitleLayout=findViewById(R.id.title_layout);
        mCommentItemGifHelper=new CommentItemGifHelper();
    }

    /**
     * Receives play requests from video tile clicks and from the quoted video link; replaced on
     * every setData.
     */
    private SubCommentAdapter.OnSubCommentListener mOnSubCommentListener;

    private CommentEntity mCommentData;

    /**
     * Forwarded to the pendant binder for both the author row and the quoted author row.
     */
    private View.OnClickListener mOnLoveTeamClickListener;

    /**
     * Referrer forwarded to the user page when the avatar or name is clicked.
     */
    private String mRefer;

    /**
     * 设置数据入口
     */
    public void setData(SubCommentAdapter.OnSubCommentListener listener, View.OnClickListener clickListener, View.OnTouchListener onTouchListener, CommentEntity data, int position, String mRefer) {
        // The entity and listeners are stored before any bind helper runs, because the helpers and
        // the click handlers they attach read these fields, not the parameters.
        this.mRefer=mRefer;
        mCommentData = data;
        mOnSubCommentListener = listener;
        mOnTouchListener = onTouchListener;
        mOnLoveTeamClickListener = clickListener;
        setOutUserInfo(position);
        // The raw HTML goes to HtmlSpanHelper; null or empty content hides the text view so no
        // blank line is left.
        if (!TextUtils.isEmpty(mCommentData.getContent())){
            HtmlSpanHelper.setHtmlTextWithLinks(mContext, mContent, mCommentData.getContent());
            mContent.setVisibility(View.VISIBLE);
        }else{
            mContent.setVisibility(View.GONE);
        }
        setQuote(position);
        // The position tag lets the shared touch listener know which row was touched.
        mCommentDataBg.setTag(position);
        mCommentDataBg.setOnTouchListener(mOnTouchListener);
        if (mCommentData.isReward()){
            mRewardLayout.setVisibility(View.VISIBLE);
            // The reward tip is HTML; the other branch also clears the text so a reused row keeps
            // no old tip.
            mRewardText.setText(Html.fromHtml(mCommentData.getReward_tips()));
        }else{
            mRewardLayout.setVisibility(View.GONE);
            mRewardText.setText("");
        }

        if(mCommentData != null) {
            // The media area starts hidden and only setAttachments or setVideo reopens it. When
            // both attachments and video exist, setVideo runs second and clears the image list, so
            // only the video tiles remain.
            mImageLayout.setVisibility(View.GONE);
            if(mCommentData.getAttachments() != null && !mCommentData.getAttachments().isEmpty()){
                setAttachments();
            }
            if (mCommentData.getVideo_info() != null && !mCommentData.getVideo_info().isEmpty()) {
                setVideo(mCommentData,position);
            }
        }

        if (mCommentData.getExt()!= null){
            ExtModel extModel = mCommentData.getExt();
            // The score row needs a positive score; zero, a negative score or a missing ext all
            // hide it.
            if (extModel != null && extModel.getScore() >0){
                mPlayerLayout.setVisibility(View.VISIBLE);
                // The option text fills the format argument of the add_colon string resource.
                mRate.setText(mContext.getString(R.string.add_colon,extModel.getOption_content()));
                AppUtils.setScoreText(mContext,mScore,extModel.getScore());
            }else {
                mPlayerLayout.setVisibility(View.GONE);
            }
        }else {
            mPlayerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the owner access to the helper holding this row's attachment images.
     */
    public CommentItemGifHelper getCommentItemGifHelper() {
        return mCommentItemGifHelper;
    }

    private void setVideo(CommentEntity commentData, int position) {
        if (commentData.getVideo_info() != null && commentData.getVideo_info().size() > 0) {
            List<Thumb2Model> videos = commentData.getVideo_info();
            String[] imageSmallUrls = new String[1];
            String[] imageBigUrls = new String[1];
            for (int i = 0; i < 1; i++) {
                if (videos.get(i) != null) {
                    imageSmallUrls[i] = videos.get(i).getThumb();
                    imageBigUrls[i] = videos.get(i).getUrl();
                } else {
                    imageSmallUrls[i] = "";
                    imageBigUrls[i]="";
                }
            }
            // Old tiles are removed first so a reused row does not stack thumbnails from its
            // earlier comment.
            mImageList.removeAllViews();
            // Uses the shorter screen side, so the tile width is the same in portrait and
            // landscape.
            int padding = DensityUtils.dip2px(mContext, 82 + 12);
            int screenWidth = getScreenWidth() - padding;
            // At most three tiles are drawn; any further videos are not shown.
            int drawnCount = Math.min(videos.size(), 3);
            for (int i = 0; i < drawnCount; i++) {
                // The width divides the shorter screen side, minus 94dp, among the drawn videos
                // (at most three) with a 2dp gap each. At density 3 on a 1080px side with
                // two videos: (1080 - 282 - 2*6) / 2 = 393px wide.
                int imageWidth = (screenWidth - drawnCount * DensityUtils.dip2px(mContext, 2)) / drawnCount;//单个图片的宽度
                // Integer division runs before the float conversion, so the height is half the
                // width rounded down: 393 wide gives 196 high.
                float imageHeight = imageWidth / (2);//单个图片的高度

                final Thumb2Model video = videos.get(i);
                // A null entry gets no tile, while the width of each tile is still based on
                // drawnCount.
                if (video != null) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.comslist_video, null);
                    SimpleDraweeView img = view.findViewById(R.id.img1);
                    ImageView img_play = view.findViewById(R.id.img_play);
                    LinearLayout playing_layout = view.findViewById(R.id.playing_layout);
                    img.setImageURI(AppUtils.getImageUri(video.getThumb()+""));
                    FrameLayout img1_layout = view.findViewById(R.id.img1_layout);
                    // The size goes on the inner frame; the inflated root is added to mImageList
                    // with default layout params.
                    img1_layout.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,(int)imageHeight));
                    mImageList.addView(view);
                    // A playing video shows the playing indicator instead of the play button, so
                    // the state shows again after a rebind.
                    if (video.isPlaying()) {
                        img_play.setVisibility(View.GONE);
                        playing_layout.setVisibility(View.VISIBLE);
                    } else {
                        img_play.setVisibility(View.VISIBLE);
                        playing_layout.setVisibility(View.GONE);
                    }
                    // Each tile carries its own video and the row position, which
                    // VideoClickListener reports together.
                    view.setOnClickListener(new VideoClickListener(video));
                    view.setTag(position);
                }
            }
            mImageLayout.setVisibility(View.VISIBLE);
        } else {
            mImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the one video of its tile so a click reports that entry rather than the whole list.
     */
    private class VideoClickListener implements View.OnClickListener {
        private Thumb2Model thumb;
        VideoClickListener(Thumb2Model thumb2Model) {
            this.thumb = thumb2Model;
        }

        @Override
        public void onClick(View v) {
            // A view without an Integer tag does nothing; setVideo sets one on every tile it adds.
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                mOnSubCommentListener.playResult(thumb, (Integer) v.getTag());
            }
        }
    }

    /**
     * Fills the author header; without a user the block is hidden and none of its views, including
     * the agree count, are updated.
     */
    private void setOutUserInfo(int position) {
        if(mCommentData != null && mCommentData.getUser() != null) {
            mUserInfoLayout.setVisibility(VISIBLE);
            mThumbnails.setController(AppUtils.buildImageController(mCommentData.getUser().getAvatar()));
            // Avatar and name share one listener and both carry the position, while the listener
            // itself reads only the bound entity.
            mThumbnails.setTag(position);
            mThumbnails.setOnClickListener(mHeadClickListener);
            name.setTag(position);
            name.setOnClickListener(mHeadClickListener);
            // Only timestamps longer than 16 characters are formatted. Otherwise the text is
            // cleared.
            if(!TextUtils.isEmpty(mCommentData.getCreated_at()) && mCommentData.getCreated_at().length() > 16) {
                mCreateAt.setText(DateUtil.formatTime(mCommentData.getCreated_at()));
            } else {
                mCreateAt.setText("");
            }

            // Recommended comments load the highlighted icon with the agree drawable as fallback,
            // others the plain icon with agree_grey; AgreeImageCallback then sizes the icon.
            if(mCommentData.isRecommend()) {
                agree_ico.setController(AppUtils.buildAgreeController(agree_ico, "file://" + mAgreeHighPath,new AgreeImageCallback(mContext, agree_ico, R.drawable.agree)));
            } else {
                agree_ico.setController(AppUtils.buildAgreeController(agree_ico, "file://" + mAgreePath,new AgreeImageCallback(mContext, agree_ico, R.drawable.agree_grey)));

            }
            String up;
            // A missing up count is shown as 0.
            if(mCommentData.getUp() == null) {
                up = "0";
            } else {
                up = mCommentData.getUp();
            }
            agree.setText(up);

            UserEntity comment= mCommentData.getUser();
            TextView nameTextView=name;
            // The name's maximum width is the screen width minus everything else on its line: 12dp
            // edge, 4dp gap, 30dp avatar, 6dp gap, 20dp icon, and the measured count text plus
            // 30dp. At 3px per dp with a count measuring 30px on a 1080px screen:
            // 36+12+90+18+60+120 = 336, leaving 744px.
            int screenPadding= Lang.dp2px(12f);
            int avaterPadding = Lang.dp2px(4f);
            int thumSize = Lang.dp2px(30f);
            int likePadding=Lang.dp2px(6f);
            int likeSize=Lang.dp2px(20f);
            // Measured from the final count text, so this must follow the choice of up.
            int likePaddingSize=PendantViewUtils.measureTextWidth(agree,up)+Lang.dp2px(30f);
            int padding=screenPadding+avaterPadding+likePaddingSize+likePadding+likeSize+thumSize;
            int maxWidth=Lang.getScreenWidth()-padding;
            // The row position is passed here; the quoted author's call passes -1 in its place.
            PendantViewUtils.bindUserPendants(mStatPage,mContext,comment,mTitleLayout,mContainerPendant,nameTextView,position,"user_info_page",maxWidth,mCommentData.isIs_host(),mOnLoveTeamClickListener);
        }else{
            mUserInfoLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置图片
     */
    private void setAttachments() {
        //-----------------------覆盖掉以前的Gif图片---------------------//
        mImageViewList.clear();
        // Reset runs before the size check so the helper holds only this comment's images.
        mCommentItemGifHelper.reset();
        if (mCommentData != null && mCommentData.getAttachments() != null && mCommentData.getAttachments().size() > 0) {
            mImageLayout.setVisibility(View.VISIBLE);
            List<AttachmentEntity> attachments = mCommentData.getAttachments();
            // Old children are removed first; the helper then adds this comment's images into
            // mImageList.
            mImageList.removeAllViews();
            mCommentItemGifHelper.attachImages(mContext,mImageList,attachments);
        } else {
            mImageLayout.setVisibility(View.GONE);
        }
    }


	/**
	 * Shows the quoted comment with its author, a collapsible body, a link span for its pictures
	 * or video, and its reward tip; with no quote the whole box is hidden.
	 */
	private void setQuote(final int position) {
        if (mCommentData != null && mCommentData.getQuote() != null) {
            final CommentEntity quoteComment = mCommentData.getQuote();
            review_comment.setVisibility(VISIBLE);
            setQuoteUserInfo();
            // Without video the link uses picture labels: reply_picture for exactly one
            // attachment, otherwise reply_photo formatted with getAttachments_total, which is used
            // even when the list is null or empty.
            if (mCommentData.getQuote().getVideo_info() == null || mCommentData.getQuote().getVideo_info().isEmpty()) {
                String format = mContext.getResources().getString(R.string.reply_photo);
                String attachmentText = "";
                ImageClickable imageClickable = new ImageClickable(quoteComment.getAttachments());
                if (quoteComment.getAttachments() != null && quoteComment.getAttachments().size() == 1) {
                    attachmentText = mContext.getString(R.string.reply_picture);
                } else {
                    attachmentText = String.format(format, String.valueOf(quoteComment.getAttachments_total()));
                }

                // One label and one span are built in parallel arrays, both passed to the helper
                // and kept by ExpandClickable for every later re-render.
                String[] statusLables = new String[]{attachmentText};
                ClickableSpan[] spans = new ClickableSpan[]{imageClickable};

                // The first render and the toggle handlers both collapse at 80.
                if (quoteComment.getAttachments() != null && quoteComment.getAttachments().size() > 0) {
                    HtmlSpanHelper.setCollapsibleTextWithSpans(mContext, re_comment_item_content, quoteComment.getContent(), 80, new ExpandClickable(mContext, mCommentData, re_comment_item_content, statusLables, spans), mCommentData.openStatus, statusLables, spans);
                } else {
                    HtmlSpanHelper.setCollapsibleText(mContext,re_comment_item_content, quoteComment.getContent(), 80, new QuoteToggleClickable(mContext, re_comment_item_content, mCommentData), mCommentData.openStatus);
                }
            }else {
                String format = mContext.getString(R.string.reply_video);
                // Null attachments and the video list make the span play the first video when
                // clicked.
                ImageClickable imageClickable = new ImageClickable(null,mCommentData.getQuote().getVideo_info());
                // ImageClickable reads this tag as the row position when the video link is
                // clicked; the picture branch sets none because its click does not use it.
                re_comment_item_content.setTag(position);
                String[] status = new String[]{format};
                ClickableSpan[] spans = new ClickableSpan[]{imageClickable};
                if (mCommentData.getQuote().getVideo_info() != null) {
                    HtmlSpanHelper.setCollapsibleTextWithSpans(mContext, re_comment_item_content, quoteComment.getContent(),80, new ExpandClickable(mContext, mCommentData, re_comment_item_content, status, spans), mCommentData.openStatus, status, spans);
                } else if (quoteComment.getAttachments() != null && quoteComment.getAttachments().size() > 0) {
                    HtmlSpanHelper.setCollapsibleTextWithSpans(mContext, re_comment_item_content, quoteComment.getContent(),80, new ExpandClickable(mContext, mCommentData, re_comment_item_content, status, spans), mCommentData.openStatus, status, spans);
                }
            }
            // Same show-or-clear handling as the main reward tip, using the quote's own fields.
            if (quoteComment.isReward()){
                mQuoteRewardLayout.setVisibility(View.VISIBLE);
                mQuoteRewardText.setText(Html.fromHtml(quoteComment.getReward_tips()));
            }else{
                mQuoteRewardLayout.setVisibility(View.GONE);
                mQuoteRewardText.setText("");
            }

        }else {
            review_comment.setVisibility(GONE);
        }
    }

    /**
     * Toggle for quotes without media: it re-renders with the flipped state first and stores that
     * state after, passing itself again as the handler since its fields never change.
     */
    private class QuoteToggleClickable extends ClickableSpan implements View.OnClickListener {
        Context context;
        TextView textView;
        CommentEntity comment;
        QuoteToggleClickable(Context context, TextView textView, CommentEntity entity) {
            this.comment = entity;
            this.context = context;
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            HtmlSpanHelper.setCollapsibleText(context, textView, comment.getQuote().getContent(), 80, this, comment.openStatus == 0 ? 1 : 0);
            comment.openStatus = comment.openStatus == 0 ? 1 : 0;
        }
    }

    /**
     * Toggle for quotes with a picture or video link: the same labels and spans are carried into
     * each new instance so the link survives every re-render.
     */
    private class ExpandClickable extends ClickableSpan implements View.OnClickListener {
        Context context;
        ClickableSpan[] spans;
        String[] statusLabels;
        TextView textView;
        CommentEntity comment;
        ExpandClickable(Context context, CommentEntity comment, TextView textView, String[] statusLabels, ClickableSpan[] spans) {
            this.context = context;
            this.statusLabels = statusLabels;
            this.spans = spans;
            this.comment = comment;
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            // The state is flipped before the re-render here, so the helper receives the new value
            // directly.
            comment.openStatus = comment.openStatus == 0 ? 1 : 0;
            HtmlSpanHelper.setCollapsibleTextWithSpans(context, textView, comment.getQuote().getContent(), 80, new ExpandClickable(context, comment, textView, statusLabels, spans), comment.openStatus, statusLabels, spans);
        }
    }

    /**
     * Binds only the quoted author's name and pendants. The reserved space is 12+22+12+2+0 = 48dp,
     * so at 3px per dp a 1080px screen leaves 936px for the name.
     */
    private void setQuoteUserInfo() {
        if(mCommentData.getQuote().getUser() != null){
            UserEntity comment= mCommentData.getQuote().getUser();
            mReUserInfoLayout.setVisibility(VISIBLE);

            TextView nameTextView=re_name;
            int screenPadding=Lang.dp2px(12f);
            int reAvaterPadding=Lang.dp2px(22f);
            int avaterPadding = Lang.dp2px(12f);
            int likePadding=Lang.dp2px(2f);
            int likeSize=Lang.dp2px(0f);
            int padding=screenPadding+reAvaterPadding+avaterPadding+likePadding+likeSize;
            int maxWidth=Lang.getScreenWidth()-padding;
            // Passes -1 where the author header passes the row position.
            PendantViewUtils.bindUserPendants(mStatPage,mContext,comment,mReUserInfoLayout,mReContainerPendant,nameTextView,-1,"user_info_page",maxWidth,mCommentData.isIs_host(),mOnLoveTeamClickListener);
        }else {
            mReUserInfoLayout.setVisibility(GONE);
        }
    }

    /**
     * 屏幕宽高中较小的一边
     */
    private int getScreenWidth() {
        // Returns the shorter side, so a 2400 by 1080 display gives 1080 in either orientation.
        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
        return widthPixels <= heightPixels ? widthPixels : heightPixels;
    }

    /**
     * Sizes the agree icon after its image load: success keeps the layout height and scales the
     * width by the image's aspect ratio; failure makes it square and shows the placeholder
     * drawable.
     */
    class AgreeImageCallback implements AppUtils.AgreeCallBack {
        private Context context;
        private SimpleDraweeView imageView;
        private int placeholderRes;

        public AgreeImageCallback(Context context, SimpleDraweeView imageView, int placeholderRes) {
            this.context = context;
            this.imageView=imageView;
            this.placeholderRes=placeholderRes;
        }

        @Override
        public void onSuccess(int width, int height) {
            if (context!=null&&imageView!=null){
                ViewGroup.LayoutParams params=imageView.getLayoutParams();
                // Multiplying before dividing keeps integer precision: height 60 with a 40x20
                // image gives 60*40/20 = 120.
                params.width=params.height*width/height;
                imageView.setLayoutParams(params);
            }
        }

        @Override
        public void onFail() {
            if (context!=null&&imageView!=null){
                ViewGroup.LayoutParams params=imageView.getLayoutParams();
                params.width=params.height;
                imageView.setLayoutParams(params);
                // The placeholder is agree or agree_grey, matching the recommended state chosen in
                // setOutUserInfo.
                imageView.setImageResource(placeholderRes);
            }
        }
    }
    //---------------------------------ONCLICK------------------------------------------------------
    private class ImageClickable extends ClickableSpan implements View.OnClickListener {
        /**
         * Holds either the quote's attachments or its videos; a non-empty video list takes
         * precedence when clicked.
         */
        private List<AttachmentEntity> attachments;
        private List<Thumb2Model> videoInfo;
        ImageClickable(List<AttachmentEntity> attachments) {
            this.attachments = attachments;
        }

        ImageClickable(List<AttachmentEntity> attachments, List<Thumb2Model> videoInfo) {
            this.attachments = attachments;
            this.videoInfo = videoInfo;
        }

        @Override
        public void onClick(View v) {
            if (videoInfo != null && videoInfo.size() > 0) {
                // The clicked widget's Integer tag is the row position; without one the click does
                // nothing.
                if (v.getTag() != null && v.getTag() instanceof Integer) {
                    mOnSubCommentListener.playResult(videoInfo.get(0), (Integer) v.getTag());
                }
            }else {
                // Full URLs of every attachment, in list order, for the picture viewer.
                String[] urls = new String[attachments.size()];
                for (int i = 0; i < urls.length; i++) {
                    urls[i] = attachments.get(i).getUrl();
                }
                String[] thumbs = new String[attachments.size()];
                for (int i = 0; i < thumbs.length; i++) {
                    // GIF URLs use the large image as thumbnail; other items use thumb, falling
                    // back to the full URL when thumb is empty.
                    thumbs[i] = DensityUtils.isGifUrl(attachments.get(i).getUrl()) ? attachments.get(i).getLarge() : TextUtils.isEmpty(attachments.get(i).getThumb()) ? attachments.get(i).getUrl() : attachments.get(i).getThumb();
                }
                int[] hs = new int[attachments.size()];
                int[] ws = new int[attachments.size()];
                for (int i = 0; i < attachments.size(); i++) {
                    hs[i] = attachments.get(i).getHeight();
                    ws[i] = attachments.get(i).getWidth();
                }
                // Opens the viewer at index 0 with the full URLs and the thumbnails chosen above.
                ShowPicActivity.showPictures(mContext, urls, thumbs, 0);

            }
        }
    }




    /**
	 * 这是用于评论的Item的点击事件的监听者
	 */
    private View.OnTouchListener mOnTouchListener;

	/**
	 * Assigned in initView and rewritten on each bind in setOutUserInfo and setData.
	 */
	private TextView mCreateAt, mContent, name, agree;

	private SimpleDraweeView mThumbnails;//头像

	/**
	 * Shared by avatar and name; it opens the page for the last bound entity with the current
	 * referrer, and ignores clicks before any setData.
	 */
	private View.OnClickListener mHeadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mCommentData != null) {
				UserNavigator.openUserPage(mContext, mCommentData, mRefer);
			}
		}
	};

}
