/*
 * Lays out the media block of a group post inside a RelativeLayout: a video player, one scaled
 * picture, a pair of pictures or a ThreePicItemView grid, plus a topic tag and a view count.
 * onFinishInflate must run first, because the setup methods and autoPlay use the child views it
 * looks up. setupView and setupView2 open the same way. They hide the whole view for a null
 * entity, or for one with no video, no pictures and isScanItemGone true. Then they set the tag row
 * and divider through setLineGone, hide every media container and show only the one the entity
 * needs. Picture taps go through setImgView to showPic, which opens ShowPicActivity, and tag taps
 * resolve the topic scheme through AppSchemeRouter.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.core.player.custom.JZVideoPlayerStandardGroupView;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.ShowVideoActivity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.GroupListEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.NetworkUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GroupImageView extends RelativeLayout {

    private static final String TAG = "GroupImageView";
    private TextView mTagView;
    private TextView mBigGif1View;
    private TextView mBigGif2View;
    private SimpleDraweeView mImgBig1View;
    private SimpleDraweeView mImgBig2View;
    private TextView mScanView;
    private LinearLayout mPicStyle1Layout;
    private FrameLayout mBigImg2Layout;
    private RelativeLayout mTagLayout;

    private FrameLayout mPicStyle2Layout;
    private SimpleDraweeView mPicOneView;
    private TextView mGifOneIcon;
    private ImageView mLongPicView;

    private View mLineView;
    private ThreePicItemView mThreePicItemView;

    /**
     * One player instance serves every entity bound to this view, so setupView clears it before
     * binding new data.
     */
    private JZVideoPlayerStandardGroupView mVideoView;

    public GroupImageView(Context context) {
        super(context);
    }

    public GroupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GroupImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Looks up each child once after inflation. findViewById returns null for an id missing from
     * the inflated layout, and later setup calls would then fail on that field.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mThreePicItemView = findViewById(R.id.more_pic);
        mPicStyle1Layout = findViewById(R.id.pic_style1);

        mPicStyle2Layout = findViewById(R.id.big_img1_layout_one);
        mPicOneView = findViewById(R.id.img_big1_one);
        mGifOneIcon = findViewById(R.id.gif_big1_one);
        mLongPicView = findViewById(R.id.long_pic);

        mImgBig1View = findViewById(R.id.img_big1);
        mImgBig2View = findViewById(R.id.img_big2);
        mBigGif1View = findViewById(R.id.gif_big1);
        mBigGif2View = findViewById(R.id.gif_big2);
        mBigImg2Layout = findViewById(R.id.big_img2_layout);

        mVideoView = findViewById(R.id.video_layout);
        mScanView = findViewById(R.id.scan);
        mTagView = findViewById(R.id.tag);
        mTagLayout = findViewById(R.id.tag_layout);
        mLineView = findViewById(R.id.line);
    }

    /**
     * Picks the layout by priority: video_info first, then attachments. An entity with neither
     * keeps the picture containers hidden and shows only the tag. A type_form of 1 enables the
     * view count and is passed on to the player and the grid.
     */
    public void setupView(GroupListEntity entity, int type_form) {
        if (entity == null) {
            setVisibility(GONE);
            return;
        } else {
            // The view is hidden only when all three conditions hold. A post with isScanItemGone
            // false is still shown for its tag row even without media.
            if (entity.isScanItemGone(type_form) && !entity.hasVideo() && !entity.hasPic()) {
                setVisibility(GONE);
                return;
            }
        }

        setVisibility(VISIBLE);

        setLineGone(entity, type_form);

        // Every media container starts hidden because the view is reused between entities. The
        // branches below show again only what applies.
        mScanView.setVisibility(GONE);
        mPicStyle2Layout.setVisibility(GONE);
        mPicStyle1Layout.setVisibility(GONE);
        mThreePicItemView.setVisibility(GONE);

        mVideoView.setupData(null, null, 0, type_form == 1);// 避免上次的视频数据显示出来

        if (entity.getTopic() != null) {
            mTagView.setVisibility(VISIBLE);
            mTagView.setText(Lang.nullToEmpty(entity.getTopic().getContent()));
        } else {
            mTagView.setText("");
            mTagView.setVisibility(GONE);
        }

        // 视频, 以 video_thumb 作为封面 pic
        if (entity.getVideo_info() != null) {
            final NewsVideoEntity videoEntity = entity.getVideo_info();
            mPicStyle1Layout.setVisibility(GONE);
            mThreePicItemView.setVisibility(GONE);
            mVideoView.setVisibility(VISIBLE);
            // Height is passed before width, the order setVideoSize declares.
            setVideoSize(videoEntity.getHeight(), videoEntity.getWidth());
            VideoInfoEntity videoInfo = new VideoInfoEntity();
            videoInfo.setPic(videoEntity.getVideo_thumb());
            videoInfo.setVideo_info(videoEntity);
            // The click opens ShowVideoActivity with the outer entity serialized by Gson, not the
            // entity1 argument, together with the player state. Any exception while building or
            // starting the intent is printed and dropped, so the tap then does nothing.
            mVideoView.setupData(videoInfo, new JZVideoPlayerStandardGroupView.OnItemClickListener() {
                @Override
                public void onClick(VideoInfoEntity entity1, int position, int viewType, int state) {
                    Logger2.d(TAG, "video view state " + state);
                    try {
                        Intent intent = ShowVideoActivity.getIntent(getContext(), new Gson().toJson(entity), state);
                        Logger2.d(TAG, "video view state intent " + intent);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 0, type_form == 1);

            //视频播放数
            if (entity.getView_num() <= 0) {
                mScanView.setText("");
                mScanView.setVisibility(GONE);
            } else {
                // The count shows only for type_form 1 with a positive view_num, e.g. 1523 becomes
                // "1523次观看". Every other case clears and hides it.
                if (1 == type_form) {
                    mScanView.setText(entity.getView_num() + "次观看");
                    mScanView.setVisibility(VISIBLE);
                } else {
                    mScanView.setText("");
                    mScanView.setVisibility(GONE);
                }
            }
        } else if (!Lang.isEmpty(entity.getAttachments())) {  // picutures
            mVideoView.setVisibility(GONE);
            List<AttachmentEntity> attachmentEntityList = entity.getAttachments();
            // The cap at 9 only chooses the layout case. The full list still goes to setImgView
            // and ThreePicItemView, so showPic can page through every attachment.
            int size = attachmentEntityList.size();
            if (size > 9)
                size = 9;
            // One picture uses the large single-picture frame, two use the side-by-side pair, and
            // three to nine use the ThreePicItemView grid.
            switch (size) {
                case 1:
                    mPicStyle2Layout.setVisibility(VISIBLE);
                    mPicStyle1Layout.setVisibility(GONE);

                    // Reset here because the long-picture marker is shown again below only for
                    // tall images.
                    mLongPicView.setVisibility(GONE);

                    int width = attachmentEntityList.get(0).getWidth();
                    int height = 0;
                    // Height over width as a float. A zero width makes this infinite for a
                    // positive height, and the 16:9 cap below then limits the result.
                    float picScale = (float) attachmentEntityList.get(0).getHeight() / width;
                    final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPicOneView.getLayoutParams();
                    // With Lang.getScreenWidth() returning 1080, a 1000x3000 picture has scale 3.0 and width
                    // 675, so its height is capped at 675*16/9 = 1200.
                    layoutParams.width = Lang.getScreenWidth() * 5 / 8;

                    // Landscape pictures (scale under 1) take the wider Lang.getScreenWidth() - Lang.dp2px(24f)
                    // width and keep their own ratio.
                    if (picScale < 1f) { // 如果图片的宽高比小于1，则要保证图片的宽度不小于.LayoutParams的宽度 横图
                        layoutParams.width = Lang.getScreenWidth() - Lang.dp2px(24f);
                        height = (int) (layoutParams.width * picScale);
                    } else {
                        // Portrait and square pictures keep 5/8 of the screen width. E.g. on a
                        // 1080 screen a 600x900 picture (scale 1.5) gets 675x1012.
                        if (picScale > 16f / 9) {// 限制最大高度
                            height = (int) (layoutParams.width * (16f / 9));
                        } else {
                            height = (int) (layoutParams.width * picScale);
                        }
                    }

                    // Pictures taller than 2.5 times their width get the long-picture marker.
                    // Since they also pass 16/9, they always use the capped height.
                    if (picScale > 2.5) {
                        mLongPicView.setVisibility(VISIBLE);
                    }

                    layoutParams.height = height;

                    // Index 0 is passed so a tap opens the viewer at the first picture.
                    setImgView(attachmentEntityList, 0, attachmentEntityList.get(0), mPicOneView, mGifOneIcon);

                    break;
                case 2:
                    mPicStyle1Layout.setVisibility(VISIBLE);
                    mThreePicItemView.setVisibility(GONE);

                    setImgView(attachmentEntityList, 0, attachmentEntityList.get(0), mImgBig1View, mBigGif1View);

                    mBigImg2Layout.setVisibility(VISIBLE);
                    // Each slot keeps its own index, so tapping the right-hand picture opens the
                    // viewer at position 1.
                    setImgView(attachmentEntityList, 1, attachmentEntityList.get(1), mImgBig2View, mBigGif2View);

                    break;

                default:
                    mPicStyle1Layout.setVisibility(GONE);
                    mThreePicItemView.setVisibility(VISIBLE);

                    mThreePicItemView.setData(attachmentEntityList, type_form);
                    break;
            }
        }

        // Set on every bind, replacing the previous listener. It reads the topic at click time and
        // does nothing when there is none.
        mTagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (entity.getTopic() == null) {
                    return;
                }
                Intent intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), entity.getTopic().getScheme());
                getContext().startActivity(intent);

            }
        });
    }

    /**
     * Variant of setupView that never uses the player. A video becomes a single AttachmentEntity
     * marked is_video, carrying the video's size and thumbnail. Videos and pictures alike go to
     * ThreePicItemView, and pictures go as the whole attachment list. Tapping the grid, like
     * tapping the tag, opens the topic scheme.
     */
    public void setupView2(GroupListEntity entity, int type_form) {
        if (entity == null) {
            setVisibility(GONE);
            return;
        } else {
            if (entity.isScanItemGone(type_form) && !entity.hasVideo() && !entity.hasPic()) {
                setVisibility(GONE);
                return;
            }
        }

        setVisibility(VISIBLE);

        setLineGone(entity, type_form);

        mScanView.setVisibility(GONE);
        mPicStyle2Layout.setVisibility(GONE);
        mPicStyle1Layout.setVisibility(GONE);
        mThreePicItemView.setVisibility(GONE);

        // Unlike setupView, the player is hidden outright rather than cleared with null data.
        mVideoView.setVisibility(View.GONE);

        if (entity.getTopic() != null) {
            mTagView.setVisibility(VISIBLE);
            mTagView.setText(Lang.nullToEmpty(entity.getTopic().getContent()));
        } else {
            mTagView.setText("");
            mTagView.setVisibility(GONE);
        }
        if (entity.getVideo_info() != null) {
            final NewsVideoEntity videoEntity = entity.getVideo_info();

            List<AttachmentEntity> list = new ArrayList<>();
            AttachmentEntity videoItem = new AttachmentEntity();
            // The video height is cast to int to fit the attachment field.
            videoItem.height = (int) videoEntity.getHeight();
            videoItem.width = videoEntity.getWidth();
            videoItem.thumb = videoEntity.getVideo_thumb();
            videoItem.is_video = true;
            list.add(videoItem);

            mPicStyle1Layout.setVisibility(GONE);
            mThreePicItemView.setVisibility(VISIBLE);
            mThreePicItemView.setData(list, type_form);

        } else if (!Lang.isEmpty(entity.getAttachments())) {

            List<AttachmentEntity> attachmentEntityList = entity.getAttachments();
            if (attachmentEntityList.size() > 9) {
            }

            mPicStyle1Layout.setVisibility(GONE);
            mThreePicItemView.setVisibility(VISIBLE);
            mThreePicItemView.setData(attachmentEntityList, type_form);

        }

        // Grid taps go to the topic page, not to the picture viewer, and do nothing when the
        // entity has no topic.
        mThreePicItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (entity.getTopic() == null) {
                    return;
                }
                Intent intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), entity.getTopic().getScheme());
                getContext().startActivity(intent);

            }
        });

        mTagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (entity.getTopic() == null) {
                    return;
                }
                Intent intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), entity.getTopic().getScheme());
                getContext().startActivity(intent);

            }
        });
    }

    /**
     * Arguments are height first, then width, matching the call in setupView. Width is always
     * Lang.getScreenWidth(). When either dimension is zero, the height falls back to 0.5625 (9/16) of the
     * width.
     */
    public void setVideoSize(float videoHeight, float videoWidth) {
        //视频大小
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        layoutParams.width = Lang.getScreenWidth();
        float videoScale = videoHeight > 0 ? (videoHeight / videoWidth) : 0;
        Logger2.d(TAG, "video pic scale " + videoScale);
        if (videoHeight == 0 || videoWidth == 0) { // 如果无法获取影片的大小
            layoutParams.height = (int) (layoutParams.width * 0.5625f);
        } else { // 能获取大小的视频
            if (videoScale <= 1f) {//宽图
                layoutParams.height = (int) (layoutParams.width * videoScale);//根据图片比例计算高度
            } else {//窄图, 高度不超过宽度
                layoutParams.height = (int) (layoutParams.width * 1f);
            }
        }
    }

    /**
     * The tag row follows isScanItemGone directly. The divider starts visible and is hidden when
     * the entity has neither pictures nor video, or when the scan item is gone and there is a
     * video. E.g. a picture post with isScanItemGone true keeps its divider.
     */
    private void setLineGone(GroupListEntity entity, int type_form) {
        boolean scanItemGone = entity.isScanItemGone(type_form);
        if (scanItemGone) {
            mTagLayout.setVisibility(View.GONE);
        } else {
            mTagLayout.setVisibility(View.VISIBLE);
        }

        mLineView.setVisibility(View.VISIBLE);

        if (!entity.hasPic() && !entity.hasVideo()) {
            mLineView.setVisibility(View.GONE);
        } else if (scanItemGone && entity.hasVideo()) {
            mLineView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one picture slot: the image, the GIF badge from isGif, and a tap that opens the viewer
     * on the whole list at mPostion.
     */
    private void setImgView(final List<AttachmentEntity> GroupListEntityArrayList, final int mPostion, AttachmentEntity entity, SimpleDraweeView imageView, TextView textView) {

        // Image source order is thumb, then url; if both are empty, null is passed through
        // AppUtils.parseUri.
        if (!TextUtils.isEmpty(entity.getThumb()))
            imageView.setImageURI(AppUtils.parseUri(entity.getThumb()));
        else if (!TextUtils.isEmpty(entity.getUrl())) {
            imageView.setImageURI(AppUtils.parseUri(entity.getUrl()));
        } else
            imageView.setImageURI(AppUtils.parseUri(null));

        if (isGif(entity)) {
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPic(GroupListEntityArrayList, mPostion);
            }
        });
    }

    /**
     * Returns false for a null entity. Returns true for MIME "image/gif" or when DensityUtils.isGifUrl
     * accepts the url.
     */
    private boolean isGif(AttachmentEntity entity) {
        return entity != null && ((!TextUtils.isEmpty(entity.getMime()) && entity.getMime().equals("image/gif")) || (DensityUtils.isGifUrl(entity.getUrl())));
    }

    /**
     * Builds two arrays with the same length and order as the list, so mPostion indexes both. For
     * urls accepted by DensityUtils.isGifUrl the preview is the large image; otherwise it is the thumb,
     * or the url when the thumb is empty.
     */
    public void showPic(List<AttachmentEntity> GroupListEntityArrayList, int mPostion) {
        int length = GroupListEntityArrayList.size();
        String urls[] = new String[length];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = GroupListEntityArrayList.get(i).getUrl();
        }
        String thumbs[] = new String[length];
        for (int i = 0; i < thumbs.length; i++) {
            AttachmentEntity entity = GroupListEntityArrayList.get(i);
            thumbs[i] = (DensityUtils.isGifUrl(entity.getUrl())) ? entity.getLarge() : TextUtils.isEmpty(entity.getThumb()) ? entity.getUrl() : entity.getThumb();
        }

        // mPostion is passed unchanged, so it has to be a valid index into both arrays for the
        // viewer to start on the tapped picture.
        ShowPicActivity.showPictures(getContext(), urls, thumbs, mPostion);
    }

    /**
     * Starts playback only on a Wi-Fi connection and otherwise leaves the player as set up. It
     * plays whatever data the last setupView bound.
     */
    public void autoPlay() {
        if (NetworkUtils.isWifiConnected(getContext())) {
            mVideoView.startVideo();
        }
    }
}
