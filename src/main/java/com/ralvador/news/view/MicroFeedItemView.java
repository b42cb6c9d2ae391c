/*
 * Binds one feed post (a NewsGsonModel) into a list row: author header, labels, read-state text
 * colour, comment and praise counts, and then the post's text, an image grid or single image, and
 * an optional inline video player. The Android framework calls onFinishInflate, which looks up
 * every child view before setData can run. setData first hides the picture, single-image and video
 * sections, then turns back on only those the current model needs, so nothing carries over from an
 * earlier bind. Fields written during binding (mRefer, isVisible, mSimpleWidth) are read later by
 * click handlers, by dealImages and by the one-minute autoplay callback. The player is released on
 * detach only when this row's player is the one playing.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.ads.sdk.base.AdsItemDttachListener;
import com.ralvador.ads.sdk.base.AdsLinearLayout;
import com.ralvador.core.player.custom.JZVideoPlayerStandardGroupView;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.entity.PictureEntity;
import com.ralvador.news.model.MicroFeedEntity;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.DeviceUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ReadRecordUtils;
import com.alvoro.core.Lang;
import com.dqdlib.video.JZVideoPlayer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.football.core.R;

import java.util.List;

/**
 * Implements the base ads layout's attach listener so that the row can start its video after
 * staying attached for a minute.
 */
public class MicroFeedItemView extends AdsLinearLayout implements AdsItemDttachListener {
    private Context mContext;
    private JZVideoPlayerStandardGroupView mStandardView;
    private SimpleDraweeView mFeedIcon;
    private MarkTextView mFeedName;
    private EllipsizingTextView mContent;
    private SimpleDraweeView mFeedAlbumA;
    private SimpleDraweeView mFeedAlbumB;
    private SimpleDraweeView mFeedAlbumC;
    private TextView mMedalDesc;
    private TextView mAlbumCount;
    private SimpleDraweeView mSimpleImage;
    private TextView mCommentCount;
    private TextView mNewsLabel;
    private TextView mTopLabel;
    private ImageView mBottomDivider;
    private TextView mAgreeNum;
    private LinearLayout mRightLayout;
    private TextView mSimpleNewsLabel;
    private TextView mSimpleNewsTop;
    private TextView mSimpleAgreeNum;
    /**
     * Width in pixels last given to the single image by setImage with compressSize 0. It is
     * compared against half of mScreenWidth to decide where the labels go.
     */
    private int mSimpleWidth;
    /**
     * Screen width minus 12dp on each side, computed once in initView. A 1080px screen at density
     * 3 gives 1080 - 72 = 1008.
     */
    private int mScreenWidth;
    /**
     * Refer value from the latest setData call, passed along when the author page is opened.
     */
    private String mRefer;
    /**
     * Copied from the model's is_visible on each bind. It gates autoplay in
     * onItemAttachOverOneMinute.
     */
    private boolean isVisible;

    public MicroFeedItemView(Context context) {
        this(context, null);
    }

    public MicroFeedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Runs from onFinishInflate, so every later method depends on these lookups having happened
     * first.
     */
    private void initView() {
        mStandardView = findViewById(R.id.video_player);
        mFeedIcon = findViewById(R.id.feed_icon);
        mFeedName = findViewById(R.id.feed_name);
        mContent = findViewById(R.id.feed_content);
        mFeedAlbumA = findViewById(R.id.feed_album1);
        mFeedAlbumB = findViewById(R.id.feed_album2);
        mFeedAlbumC = findViewById(R.id.feed_album3);
        mMedalDesc = findViewById(R.id.medal_desc);
        mAlbumCount = findViewById(R.id.album_count);
        mSimpleImage = findViewById(R.id.simple_album);
        mContent.setMaxLines(6);
        mContent.setShowType(1);
        // A focus point of (0,0) anchors the crop at the top-left corner for all four image views
        // when Fresco draws them with focus-crop scaling.
        PointF pf = new PointF();
        pf.set(0, 0);
        mFeedAlbumA.getHierarchy().setActualImageFocusPoint(pf);
        mFeedAlbumB.getHierarchy().setActualImageFocusPoint(pf);
        mFeedAlbumC.getHierarchy().setActualImageFocusPoint(pf);
        mSimpleImage.getHierarchy().setActualImageFocusPoint(pf);
        mCommentCount = findViewById(R.id.comment_count);
        mBottomDivider = findViewById(R.id.divider);
        mNewsLabel = findViewById(R.id.news_item_label);
        mTopLabel = findViewById(R.id.news_top);
        mRightLayout = findViewById(R.id.right_layout);
        mSimpleNewsLabel = findViewById(R.id.simple_news_label);
        mSimpleNewsTop = findViewById(R.id.simple_news_top);
        mAgreeNum = findViewById(R.id.agree_num);
        mSimpleAgreeNum = findViewById(R.id.simple_agree_num);
        mScreenWidth = DeviceUtils.getScreenWidth() - DensityUtils.dip2px(mContext, 12 * 2);
    }

    /**
     * Loads one picture into a drawee view. A compressSize of 0 fits the picture into a 230x250dp
     * box while keeping its aspect ratio, and records the resulting width in mSimpleWidth. Any
     * other compressSize makes the view a compressSize-by-compressSize square.
     */
    private void setImage(SimpleDraweeView simpleDraweeView, PictureEntity entity, int compressSize) {
        // Sizing needs both dimensions to be positive. Otherwise the URL is loaded as-is, the
        // layout params stay unchanged and mSimpleWidth keeps its previous value.
        if (entity.getHeight() > 0 && entity.getWidth() > 0) {
            if (compressSize == 0) {
                final ViewGroup.LayoutParams lp = simpleDraweeView.getLayoutParams();
                float maxHeight = DensityUtils.dip2px(mContext, 250);
                float maxWidth = DensityUtils.dip2px(mContext, 230);
                // Only a picture larger than the box on either side is scaled down. At density 3
                // the box is 690x750px.
                if (entity.getHeight() > maxHeight || entity.getWidth() > maxWidth) {
                    float ratio = (entity.getWidth() + 0.0f) / entity.getHeight();
                    // The picture's width/height ratio is compared with the box ratio, 230/250 =
                    // 0.92. For example, 1000x2000 has a ratio of 0.5, so height is fixed at 750
                    // and width becomes 375. A 2000x1000 picture has a ratio of 2, so width is
                    // fixed at 690 and height becomes 345.
                    if (ratio < maxWidth / maxHeight) {
                        lp.height = (int) maxHeight;
                        lp.width = (int) (maxHeight * ratio);
                        mSimpleWidth = lp.width;
                    } else {
                        lp.width = (int) maxWidth;
                        lp.height = (int) (maxWidth / ratio);
                        mSimpleWidth = lp.width;
                    }
                } else {
                    // A picture that fits is shown at its raw pixel size, without density scaling.
                    mSimpleWidth = entity.getWidth();
                    lp.width = entity.getWidth();
                    lp.height = entity.getHeight();
                }
                simpleDraweeView.setLayoutParams(lp);
                // Resize options make Fresco decode the picture at about the view size rather than
                // at its full resolution. Passing the old controller lets Fresco reuse it when the
                // row is bound again.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(AppUtils.toUri(entity.getUrl()))
                        .setResizeOptions(new ResizeOptions(lp.width, lp.height)).build();
                DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.getController()).setImageRequest(request).setAutoPlayAnimations(false).build();
                simpleDraweeView.setController(controller);
            } else {
                // Grid cells are square. The decode size and the view size both equal
                // compressSize.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(AppUtils.toUri(entity.getUrl()))
                        .setResizeOptions(new ResizeOptions(compressSize, compressSize)).build();
                DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.getController()).setImageRequest(request).setAutoPlayAnimations(false).build();
                simpleDraweeView.setController(controller);
                ViewGroup.LayoutParams lp = simpleDraweeView.getLayoutParams();
                lp.width = compressSize;
                lp.height = compressSize;
                simpleDraweeView.setLayoutParams(lp);
            }
        } else {
            simpleDraweeView.setImageURI(AppUtils.toUri(entity.getUrl()));
        }
    }

    /**
     * Must be called after inflation. isLast decides whether the bottom divider is shown. refer is
     * stored for the author-page navigation.
     */
    public void setData(final NewsGsonModel model, String refer, boolean isLast) {
        // setUpCountDown and the listener registration belong to the ads base class. The
        // registration passes this row as the listener whose onItemAttachOverOneMinute appears
        // below.
        setUpCountDown();
        addAdsItemDttachListener(this);
        isVisible = model.is_visible;
        mBottomDivider.setVisibility(isLast ? VISIBLE : GONE);
        mRefer = refer;
        // These three sections start out hidden and the right layout shown. dealImages and the
        // video branch then reveal only what this model uses.
        findViewById(R.id.pics_layout).setVisibility(GONE);
        findViewById(R.id.simple_image_layout).setVisibility(GONE);
        mStandardView.setVisibility(GONE);
        mRightLayout.setVisibility(VISIBLE);
        if (model.isShow_comments()) {
            mCommentCount.setText(mContext.getString(R.string.feed_comments, model.getComments_total()));
            mCommentCount.setVisibility(VISIBLE);
        } else {
            mCommentCount.setVisibility(GONE);
        }
        if (model.isTop()) {
            mTopLabel.setVisibility(VISIBLE);
            AppUtils.setLabelColor(mContext, mTopLabel, model.top_color, false);
        } else {
            mTopLabel.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(model.label)) {
            mNewsLabel.setVisibility(GONE);
        } else {
            mNewsLabel.setText(model.label);
            mNewsLabel.setVisibility(VISIBLE);
            AppUtils.setLabelColor(mContext, mNewsLabel, model.label_color, false);
        }

        // The content text is drawn in a dimmer colour once ReadRecordUtils reports this post id
        // as read.
        boolean read = ReadRecordUtils.isRead(model.id);
        mContent.setTextColor(getResources().getColor(read ? R.color.lib_color_font5 : R.color.lib_color_font2));

        // Without an author, the icon, name and medal are cleared so that an earlier post's author
        // does not remain visible. In that case the icon gets no new click listener.
        if (model.author != null) {
            mFeedIcon.setImageURI(AppUtils.toUri(model.author.avatar));
            mFeedIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The author's user id and the current mRefer value are read when the click
                    // happens, not when the listener is set.
                    ARouter.getInstance().build("/news/SubscriptionInfo").withString("id", model.author.user_id).withString("msg_refer", mRefer).navigation();
                }
            });
            mFeedName.setUsername(model.author.name, "official".equals(model.author.level) ? 1 : 0);
            mMedalDesc.setText(model.author.medal_desc);
        } else {
            mFeedIcon.setImageURI(AppUtils.toUri(""));
            mFeedName.setUsername("", "");
            mMedalDesc.setText("");
        }

        // Without mini_top_content, the method returns with media hidden. The content text, its
        // visibility, its max lines and the praise count keep whatever the previous bind set.
        if (model.mini_top_content == null) {
            return;
        }
        MicroFeedEntity entity = model.mini_top_content;
        if (TextUtils.isEmpty(entity.getContent())) {
            mContent.setVisibility(GONE);
        } else {
            // drop empty lines from the content
            StringBuilder sb = new StringBuilder();
            // Java's split drops trailing empty strings, so the last element is never empty and no
            // trailing newline is added. For example, "a\n\nb\n\n" splits into ["a","","b"] and
            // becomes "a\nb".
            String[] strings = entity.getContent().split("\n");
            for (int i = 0; i < strings.length; i++) {
                if (TextUtils.isEmpty(strings[i])) {
                    continue;
                }
                sb.append(strings[i]);
                if (i < strings.length - 1) {
                    sb.append("\n");
                }
            }
            mContent.setText(sb);
            mContent.setVisibility(VISIBLE);
        }

        // The praise total is a string. When it is empty, the count is hidden instead of showing a
        // zero.
        if (TextUtils.isEmpty(entity.getPraise_total())) {
            mAgreeNum.setVisibility(GONE);
        } else {
            mAgreeNum.setText(mContext.getString(R.string.agree_num, entity.getPraise_total()));
            mAgreeNum.setVisibility(VISIBLE);
        }

        // Runs before the video branch. Both media kinds can be made visible for the same post.
        dealImages(model, entity);
        NewsVideoEntity videoEntity = entity.getVideo();
        // A video is shown only when it has a thumbnail. A video entity whose thumbnail is empty
        // is ignored.
        if (videoEntity != null && !TextUtils.isEmpty(videoEntity.getThumb())) {
            setVideoSize(videoEntity.getWidth(), videoEntity.getHeight());
            mStandardView.setVisibility(VISIBLE);
            mStandardView.setupData(videoEntity, new JZVideoPlayerStandardGroupView.OnItemClickListener() {
                @Override
                public void onClick(VideoInfoEntity videoInfoEntity, int position, int status, int type) {
                    // Tapping the player ignores the callback's arguments. It resolves the post's
                    // url1 through the scheme router and starts the resulting intent.
                    Intent intent = AppSchemeRouter.getInstance().resolveIntent(getContext(),model.url1);
                    getContext().startActivity(intent);
                }
            },0);
            mStandardView.setUp(videoEntity.getUrl(), JZVideoPlayer.SCREEN_LAYOUT_LIST, "");
        }

        // Text is cut to 3 lines when a video or any image is present, and otherwise to 6 lines.
        if (videoEntity != null && !TextUtils.isEmpty(videoEntity.getThumb())
                || !Lang.isEmpty(entity.getImages())) {
            mContent.setMaxLines(3);
        } else {
            mContent.setMaxLines(6);
        }

    }

    /**
     * The height is always 9/16 of the screen width minus 24dp, whatever w and h are. A 1080px
     * screen at density 3 gives 567px. The params object is changed in place.
     */
    public void setVideoSize(float w, float h) {
        ViewGroup.LayoutParams lp = mStandardView.getLayoutParams();
        lp.height = (int) (9 / 16f * (DeviceUtils.getScreenWidth() - Lang.dp2px(12 * 2)));
    }
    /**
     * 处理Content图片
     */
    public void dealImages(NewsGsonModel entity, MicroFeedEntity content) {
        // Without images, the method returns and both picture sections stay as setData left them,
        // which is hidden.
        if (Lang.isEmpty(content.getImages())) {
            return;
        }

        List<PictureEntity> entities = content.getImages();
        // The "more pictures" count is based on image_total, not on the list size. It appears only
        // when the total is above 3.
        if (content.getImage_total() > 3) {
            mAlbumCount.setVisibility(VISIBLE);
            mAlbumCount.setText(mContext.getString(R.string.album_count, String.valueOf(content.getImage_total())));
        } else {
            mAlbumCount.setVisibility(GONE);
            mAlbumCount.setText("");
        }

        // Two or more pictures use the grid. Three or more fill three square cells of
        // mScreenWidth/3, which is 336px for 1008; any pictures after the third are not shown.
        if (entities.size() > 1) {
            findViewById(R.id.pics_layout).setVisibility(VISIBLE);
            if (entities.size() >= 3) {
                setImage(mFeedAlbumA, entities.get(0), mScreenWidth / 3);
                setImage(mFeedAlbumB, entities.get(1), mScreenWidth / 3);
                setImage(mFeedAlbumC, entities.get(2), mScreenWidth / 3);
                mFeedAlbumC.setVisibility(VISIBLE);
            } else {
                // With exactly two pictures, the cells are mScreenWidth/2 squares (504px for
                // 1008). The third cell is cleared and hidden.
                setImage(mFeedAlbumA, entities.get(0), mScreenWidth / 2);
                setImage(mFeedAlbumB, entities.get(1), mScreenWidth / 2);
                mFeedAlbumC.setImageURI(AppUtils.toUri(""));
                mFeedAlbumC.setVisibility(GONE);
            }
        } else if (entities.size() == 1) {
            // A single picture uses its own layout with natural-aspect sizing (compressSize 0).
            // The long-picture tip is always hidden.
            final PictureEntity imgEntity = entities.get(0);
            findViewById(R.id.simple_image_layout).setVisibility(VISIBLE);
            findViewById(R.id.long_tip).setVisibility(GONE);
            setImage(mSimpleImage, imgEntity, 0);
            // The right layout is hidden here, so the simple_* views take over the top label,
            // label, comment count and praise count beside the picture.
            mRightLayout.setVisibility(GONE);
            // The top label is shown only when the picture is narrower than half of mScreenWidth,
            // and the label only when it is not wider. At exactly half, the label shows but the
            // top label does not. A 375px picture against half of 1008 (504) shows both.
            if (entity.isTop() && mSimpleWidth < mScreenWidth / 2) {
                mSimpleNewsTop.setVisibility(VISIBLE);
                AppUtils.setLabelColor(mContext, mSimpleNewsTop, entity.top_color, false);
            } else {
                mSimpleNewsTop.setVisibility(GONE);
            }
            if (TextUtils.isEmpty(entity.label) || mSimpleWidth > mScreenWidth / 2) {
                mSimpleNewsLabel.setVisibility(GONE);
            } else {
                mSimpleNewsLabel.setText(entity.label);
                mSimpleNewsLabel.setVisibility(VISIBLE);
                AppUtils.setLabelColor(mContext, mSimpleNewsLabel, entity.label_color, false);
            }
            if (entity.isShow_comments()) {
                ((TextView)findViewById(R.id.simple_comment_count)).setText(mContext.getString(R.string.feed_comments, entity.getComments_total()));
                findViewById(R.id.simple_comment_count).setVisibility(VISIBLE);
            } else {
                findViewById(R.id.simple_comment_count).setVisibility(GONE);
            }
            if (TextUtils.isEmpty(content.getPraise_total())) {
                mSimpleAgreeNum.setVisibility(GONE);
            } else {
                mSimpleAgreeNum.setVisibility(VISIBLE);
                mSimpleAgreeNum.setText(mContext.getString(R.string.agree_num, content.getPraise_total()));
            }
        }

    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Playback is released only when this row's player is the one playing, so a video in
        // another row goes on.
        if (mStandardView.isCurrentPlay()) {
            JZVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // Playback is released only when this view's root is the window DecorView and this row's
        // player is the one playing. Otherwise the temporary detach leaves playback alone.
        if ("DecorView".equals(getRootView().getClass().getSimpleName()) && mStandardView.isCurrentPlay()) {
            JZVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onItemAttachOverOneMinute() {
        // Autoplay happens only on Wi-Fi and when the bound model's is_visible was true.
        if (NetworkUtils.isWifiConnected(getContext()) && isVisible) {
            mStandardView.startVideo();
        }
    }
}
