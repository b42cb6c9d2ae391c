/*
 * Builds a shareable image of a comment. A scrollable card is filled with the author, time, text,
 * an optional player rating row, attachment images, video thumbnails and a QR code. The card is
 * then captured and passed to the social share flow. setupPlayerView or either setupView overload
 * fills the views, and both paths end in createPic. createPic shows a progress dialog, sizes the
 * text block, waits 1500 ms, captures the share_comment view and saves the bitmap on a worker
 * thread. A saved file path leads to an image share; an empty path falls back to sharing the
 * comment link.
 */
package com.ralvador.news.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.ExtModel;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.EmojiManager;
import com.ralvador.news.util.HtmlSpanHelper;
import com.ralvador.news.util.QrCodeUtils;
import com.ralvador.news.util.RouterNavigator;
import com.alvoro.kit.ScreenShotUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.football.core.R;

import java.util.List;

/**
 * 分享评分截图界面
 */
public class SharePicView extends ScrollView {

    /**
     * Base link for a shared comment; createPic appends the comment id to it, so a comment with id
     * 42 is shared as this prefix followed by 42.
     */
    private final String SHARE_URL = AppGlobals.ApiUrls.bkbApiHostBackup + "/share/comment/";
    private SimpleDraweeView mHeadView;
    private SimpleDraweeView mImageView;
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mNameView;
    private TextView mTimeView;
    private ImageView mPicShareCode;
    private LinearLayout mContentLayout;
    private ImageView mImgTitleView;
    private LinearLayout mCommonShareLayout;
    /**
     * Holds the same Context as getContext(); the Fresco listeners and the dialog read it later,
     * after the views have been set up.
     */
    private Context mContext;
    private LinearLayout mPlayerLayout;
    private TextView mRate;
    private TextView mScore;
    /**
     * Created lazily by showDialog and reused across createPic calls; it stays null until the
     * first share.
     */
    private ProgressDialog mDialog;

    public SharePicView(Context context) {
        super(context);
        init();
    }

    public SharePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SharePicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SharePicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor ends here. The share_pic_view_new layout is added as the ScrollView's
     * single child, and every field lookup below searches inside that inflated tree.
     */
    private void init() {
        mContext = getContext();
        addView(inflate(getContext(), R.layout.share_pic_view_new, null));
        mTitleView = findViewById(R.id.title);
        mContentView = findViewById(R.id.content);
        mNameView = findViewById(R.id.name);
        mTimeView = findViewById(R.id.time);
        mImageView = findViewById(R.id.image);
        mPicShareCode = findViewById(R.id.pic_share_code);
        mContentLayout = findViewById(R.id.contentLayout);
        mCommonShareLayout = findViewById(R.id.common_share_layout);
        mImgTitleView = findViewById(R.id.image_title);
        mHeadView = findViewById(R.id.head);
        mRate = findViewById(R.id.rate);
        mScore = findViewById(R.id.score);
        mPlayerLayout = findViewById(R.id.player_layout);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Fills the player-rating variant of the card before delegating to setupView. isPlayerView is
     * true, so setCommonView does not overwrite the title, time and title image set here. shareUrl
     * is empty, so the stock pic_share_code drawable is shown in place of a generated QR code.
     */
    public void setupPlayerView(final Activity mActivity, String Url, final CommentEntity entity, final String asBkbShareHost, UserEntity entityUser, String head) {
        mTitleView.setText(AppUtils.toShareString(Url));
        mNameView.setText(entityUser.getUsername());
        String time = entity.getCreated_at() + mActivity.getString(R.string.publish_commons);
        mTimeView.setText(time);
        mImageView.setImageURI(AppUtils.toUri(entityUser.getAvatar()));
        // The head image appears only when a URL is given; otherwise it is removed from layout
        // with GONE.
        if (!TextUtils.isEmpty(head)) {
            mHeadView.setVisibility(View.VISIBLE);
            mHeadView.setImageURI(AppUtils.toUri(head));
        } else {
            mHeadView.setVisibility(View.GONE);
        }
        mImgTitleView.setImageResource(R.drawable.img_share_qiuyuan_pj);
        String contentTMP = "";

        if (!TextUtils.isEmpty(entity.getContent())) {
            // Wraps the comment text in quotation marks, e.g. hi becomes “ hi ”. An empty or null
            // comment stays empty and setContent hides the text view.
            contentTMP = "“ " + entity.getContent() + " ”";
        }
        setContent(mContentView, contentTMP);
        ExtModel ext = entity.getExt();
        // The rating row needs all three conditions: ext present, a score above zero and non-empty
        // option text. If any one fails, the whole row is hidden.
        if (ext != null && ext.getScore() > 0 && !TextUtils.isEmpty(ext.getOption_content())) {
            mPlayerLayout.setVisibility(View.VISIBLE);
            mRate.setText(mActivity.getString(R.string.add_colon, ext.getOption_content()));
            AppUtils.setScore(mActivity, mScore, ext.getScore());
        } else {
            mPlayerLayout.setVisibility(View.GONE);
        }

        setupView(mActivity, entity, asBkbShareHost, Url, entityUser, "", true);
    }

    /**
     * Non-player entry point; it forwards with isPlayerView false, so setCommonView fills the
     * title, name, time and text.
     */
    public void setupView(final Activity mActivity, final CommentEntity entity, final String asBkbShareHost, String url, UserEntity entityUser, String shareUrl) {
        setupView(mActivity, entity, asBkbShareHost, url, entityUser, shareUrl, false);
    }

    public void setupView(final Activity mActivity, final CommentEntity entity, final String asBkbShareHost, String url, UserEntity entityUser, String shareUrl, boolean isPlayerView) {
        // A non-empty shareUrl is encoded as a 46 dp square QR bitmap, e.g. 138 px at density 3.
        // If QrCodeUtils returns null, the image view keeps its previous content.
        if (!TextUtils.isEmpty(shareUrl)) {
            int widthDpi = DensityUtils.dpToPx(getContext(), 46);
            int heightDpi = DensityUtils.dpToPx(getContext(), 46);
            Bitmap bm = QrCodeUtils.createQrCode(shareUrl, widthDpi, heightDpi);
            if (null != bm) {
                mPicShareCode.setImageBitmap(bm);
            }
        } else {
            mPicShareCode.setImageDrawable(getResources().getDrawable(R.drawable.pic_share_code));
        }
        // Clears children left by an earlier call so repeated setups do not stack attachment or
        // video views.
        mContentLayout.removeAllViews();
        if (!isPlayerView) {
            setCommonView(mActivity, entity, url, entityUser);
        }
        final List<AttachmentEntity> attachments = entity.getAttachments();
        if (attachments != null && attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                // Null entries in the list are skipped and add no view.
                if (attachments.get(i) != null) {
                    final SimpleDraweeView imageView = (SimpleDraweeView) LayoutInflater.from(getContext()).inflate(R.layout.share_image, null);
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(AppUtils.toUri(attachments.get(i).getThumb())).build();
                    PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest);
                    imageView.setController(controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            if (imageInfo != null) {
                                int width = getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(mContext, 31);
                                float height = width * imageInfo.getHeight() / imageInfo.getWidth();
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT, (int) height);
                                imageView.setLayoutParams(params);
                            }
                        }
                    }).build());
                    // The image view is added right after its controller is set; its height
                    // changes later, when the listener fires.
                    mContentLayout.addView(imageView);
                }
            }
        }

        final List<Thumb2Model> video_infos = entity.getVideo_info();

        if (video_infos != null && video_infos.size() > 0) {
            for (int i = 0; i < video_infos.size(); i++) {

                if (video_infos.get(i) != null) {
                    // Each video item is an inflated share_video layout. Only its inner image view
                    // receives the controller and the resize.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.share_video, null);
                    final SimpleDraweeView imageView = view.findViewById(R.id.image);
                    mContentLayout.addView(view);
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(AppUtils.toUri(video_infos.get(i).getThumb())).build();
                    PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest);
                    imageView.setController(controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            if (imageInfo != null) {
                                // Same width and ratio rule as for attachments. RelativeLayout
                                // params are used here, for the image inside the video item.
                                int width = getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(mContext, 31f);
                                float height = width * imageInfo.getHeight() / imageInfo.getWidth();
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT, (int) height);
                                imageView.setLayoutParams(params);
                            }
                        }

                    }).build());


                }
            }
        }

        // Starts the capture. asBkbShareHost fills createPic's url parameter and url fills its
        // title parameter.
        createPic(mActivity, entity, asBkbShareHost, url);
    }

    /**
     * Writes the non-player header and text. The comment text is used without quotation marks, and
     * the time is followed by the reply_article string.
     */
    private void setCommonView(Activity mActivity, CommentEntity entity, String url, UserEntity entityUser) {
        mTitleView.setText(url);
        mNameView.setText(entityUser.getUsername());
        String time = entity.getCreated_at() + mActivity.getString(R.string.reply_article);
        mTimeView.setText(time);
        mImgTitleView.setImageResource(R.drawable.pic_share_title);
        mImageView.setImageURI(AppUtils.toUri(entityUser.getAvatar()));

        String contentTMP = "";
        if (!TextUtils.isEmpty(entity.getContent())) {
            contentTMP = entity.getContent();
        }

        setContent(mContentView, contentTMP);
    }

    /**
     * The text is converted to HTML line breaks and parsed with Html.fromHtml. Prefixing the
     * result with "" turns it back into a plain String, so the parsed spans are dropped and only
     * the rendered characters remain. Emoji replacement and link clicking are then applied to the
     * view. Empty input clears the view and hides it.
     */
    private void setContent(TextView mContentView, String content) {

        if (!TextUtils.isEmpty(content)) {
            content = "" + Html.fromHtml(HtmlSpanHelper.toHtmlLineBreaks(content));

            Spanned text = new SpannableStringBuilder(content);
            mContentView.setText(text);
            EmojiManager.setEmojiText(mContentView, mContentView.getText());
            mContentView.setMovementMethod(LinkMovementMethod.getInstance());
            mContentView.setVisibility(View.VISIBLE);
        } else {
            mContentView.setText("");
            mContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the dialog on first use and does not call show again while it is already visible.
     */
    private void showDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(mContext);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Does nothing if showDialog has never run.
     */
    private void dismissDialog() {
        if (null != mDialog) {
            mDialog.dismiss();
        }
    }

    /**
     * Must run on a thread with a Looper, normally the main thread, because new Handler() binds to
     * the calling thread.
     */
    public void createPic(final Activity mActivity, final CommentEntity entity, final String url, final String title) {
        showDialog();
        final Handler handler = new Handler();
        ((LinearLayout.LayoutParams) mCommonShareLayout.getLayoutParams()).height = LayoutParams.WRAP_CONTENT;
        // With no attachments or videos, the content area is hidden. The text is set again from
        // the entity's raw content, replacing any earlier text such as the quoted form from
        // setupPlayerView.
        if (mContentLayout.getChildCount() == 0) {
            mContentLayout.setVisibility(GONE);

            String contentTmpView = "";
            if (!TextUtils.isEmpty(entity.getContent())) {
                contentTmpView = entity.getContent();
            }
            setContent(mContentView, contentTmpView);
            // Posted so the text view has been laid out and getHeight returns its real size.
            mCommonShareLayout.post(new Runnable() {
                @Override
                public void run() {
                    int contentDpi = mContentView.getHeight();
                    int contentDpiPlus = contentDpi + DensityUtils.dpToPx(mContext, 71);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCommonShareLayout.getLayoutParams();
                    // The block height is the text height plus 71 dp, with a minimum of 135 dp. At
                    // density 2, 71 dp is 142 px and 135 dp is 270 px. Text 100 px tall gives 242,
                    // which is raised to 270; text 200 px tall gives 342.
                    if (contentDpiPlus <= DensityUtils.dpToPx(mContext, 135)) {
                        layoutParams.height = DensityUtils.dpToPx(mContext, 135);
                    } else {
                        layoutParams.height = contentDpiPlus;
                    }
                    mCommonShareLayout.setLayoutParams(layoutParams);
                }
            });

        } else {
            mContentLayout.setVisibility(VISIBLE);
        }
        // The capture runs 1500 ms later, so it includes the posted resize and any image loads
        // finished by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Captures only the share_comment subtree; the bitmap is taken on the handler
                // thread before the worker starts.
                final Bitmap bmp = ScreenShotUtil.captureView(findViewById(R.id.share_comment));
                //这里开启子线程来执行耗时操作
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Writing the file happens on this worker thread.
                        String path = ScreenShotUtil.saveBitmap(getContext(), bmp, null);
                        dismissDialog();
                        // A non-empty path means the file was written, so the image is shared. An
                        // empty title falls back to getTitle. The link is SHARE_URL plus the
                        // comment id, and a null or empty comment body is sent as "".
                        if (!TextUtils.isEmpty(path)) {
                            RouterNavigator.shareSocialWithImageFile(mActivity, TextUtils.isEmpty(title) ? getTitle(entity) : title, !TextUtils.isEmpty(entity.getContent()) ? entity.getContent() : "", SHARE_URL + entity.getId(), AppUtils.toShareString(url), "comment", entity.getId(), mContext.getString(R.string.share_comment), path);
                        } else {
                            // With no saved file, the link share is used, and the title always
                            // comes from getTitle.
                            RouterNavigator.shareSocialWithCopyUrl(mActivity, getTitle(entity), !TextUtils.isEmpty(entity.getContent()) ? entity.getContent() : "", SHARE_URL + entity.getId(), AppUtils.toShareString(url), "comment", entity.getId(), mContext.getString(R.string.share_comment));
                        }
                    }
                }.start();
            }
        }, 1500);

    }

    /**
     * Picks the share title. If the comment author's id equals the cached logged-in user's id,
     * getShareMine is used. In every other case getShareUser is used, including when no author or
     * no cached user exists.
     */
    private String getTitle(CommentEntity entity) {
        String shareTitle = "";
        if (entity.getUser() != null && UserDbHelper.getCachedUser(getContext()) != null && entity.getUser().getId() == UserDbHelper.getCachedUser(getContext()).getId()) {
            shareTitle = AppSharePreferences.getShareMine(getContext());
        } else {
            shareTitle = AppSharePreferences.getShareUser(getContext());
        }
        return shareTitle;
    }

}
