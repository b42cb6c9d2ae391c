/*
 * Shows one header image of a post, sized by the attachment's aspect ratio, with a GIF label over
 * animated images. setupView binds an attachment and resets playback. The first click on a GIF
 * swaps in an autoplaying controller, and stopGifPlay undoes that by binding the same attachment
 * again. mGifPlaying is the state these three methods share.
 */
package com.ralvador.group.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.model.AttachmentEntity;

/**
 * 帖子头部的一张图片（可以是动图）：按附件的宽高比显示静态图；动图右下角标“GIF”，
 * 第一次点击开始播放并回调 onGifPlaying，其余点击回调 onViewClicked（打开大图）。
 */
public class ThreadHeadImageView extends FrameLayout implements View.OnClickListener {

    /** 图片的点击 */
    public interface ThreadHeadImageViewListener {
        void onViewClicked(AttachmentEntity attachmentEntity, int position);

        void onGifPlaying(AttachmentEntity attachmentEntity, int position);
    }

    private final SimpleDraweeView mImageView;
    private final TextView mGifMark;
    private AttachmentEntity mEntity;
    private int mPosition;
    private boolean mGifPlaying;
    private ThreadHeadImageViewListener mListener;

    public ThreadHeadImageView(Context context) {
        this(context, null);
    }

    public ThreadHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new SimpleDraweeView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mGifMark = new TextView(context);
        mGifMark.setText("GIF");
        mGifMark.setTextColor(0xFFFFFFFF);
        mGifMark.setBackgroundColor(0x80000000);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        mGifMark.setPadding(padding, 0, padding, 0);
        mGifMark.setVisibility(GONE);
        addView(mGifMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        setOnClickListener(this);
    }

    /**
     * @param position 这张图在所有附件里的序号，点击时原样交给监听
     */
    public void setupView(AttachmentEntity entity, int position) {
        mEntity = entity;
        mPosition = position;
        // Resetting the flag here lets a reused view start again from the static image.
        mGifPlaying = false;
        // With no attachment, later clicks are ignored.
        if (entity == null) {
            return;
        }
        if (entity.getWidth() > 0 && entity.getHeight() > 0) {
            // An 800x600 attachment gives a ratio of 1.33; a missing width or height falls back to
            // 4:3.
            mImageView.setAspectRatio(entity.getWidth() * 1f / entity.getHeight());
        } else {
            mImageView.setAspectRatio(4f / 3f);
        }
        // The still frame comes from static_url when present, otherwise from url.
        String staticUrl = TextUtils.isEmpty(entity.static_url) ? entity.url : entity.static_url;
        mImageView.setImageURI(staticUrl);
        mGifMark.setVisibility(isGif() ? VISIBLE : GONE);
    }

    private boolean isGif() {
        // A GIF is recognised by a mime containing gif or a url ending in .gif in any case, such
        // as photo.GIF.
        return mEntity != null && ((mEntity.mime != null && mEntity.mime.contains("gif"))
                || (mEntity.url != null && mEntity.url.toLowerCase().endsWith(".gif")));
    }

    public void setListener(ThreadHeadImageViewListener listener) {
        mListener = listener;
    }

    /** 停止动图，回到静态图 */
    public void stopGifPlay() {
        if (!mGifPlaying) {
            return;
        }
        mGifPlaying = false;
        // Either the controller or its animatable can be null, and each is checked before
        // stopping.
        Animatable animatable = mImageView.getController() == null ? null : mImageView.getController().getAnimatable();
        if (animatable != null) {
            animatable.stop();
        }
        // Rebinding reloads the still frame and shows the GIF label again.
        setupView(mEntity, mPosition);
    }

    @Override
    public void onClick(View v) {
        if (mEntity == null) {
            return;
        }
        if (isGif() && !mGifPlaying) {
            mGifPlaying = true;
            mGifMark.setVisibility(GONE);
            // Passing the old controller lets Fresco reuse it while it loads the animated url with
            // autoplay.
            mImageView.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(mEntity.url)
                    .setAutoPlayAnimations(true)
                    .setOldController(mImageView.getController())
                    .build());
            if (mListener != null) {
                mListener.onGifPlaying(mEntity, mPosition);
            }
            // The first tap only starts playback; later taps while playing, and taps on still
            // images, go to onViewClicked.
            return;
        }
        if (mListener != null) {
            mListener.onViewClicked(mEntity, mPosition);
        }
    }
}
