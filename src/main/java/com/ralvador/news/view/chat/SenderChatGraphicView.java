/*
 * Shows the current user's text-and-image message on top of AbsChatGraphicView. It supplies the
 * resource ids, white text and the self bubble background, and setupView drives a failure mark
 * from the send status. The image limit width starts at zero and is set only by initLimitWidth.
 * That method posts a measurement of the image layout and runs the caller's callback once a
 * positive width is known. Until then getImageLimitWidth returns 0.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ralvador.news.model.MessageModel;
import com.football.core.R;

/**
 * 自己文图
 */
public class SenderChatGraphicView extends AbsChatGraphicView {
    private ImageView mFailedImageView;

    /**
     * Zero means not yet measured. Once it is positive it never changes, because initLimitWidth is
     * its only writer and returns early from then on.
     */
    private int mLimitWidth;

    public SenderChatGraphicView(Context context) {
        this(context, null);
    }

    public SenderChatGraphicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SenderChatGraphicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        super.initView();
        mFailedImageView = findViewById(R.id.failed_mark);
    }

    @Override
    public void setupView(MessageModel model) {
        super.setupView(model);
        // 发送状态 2 表示发送失败
        setSendFailed(model.getSendStatus() == 2);

    }

    public void setSendFailed(boolean failed) {
        mFailedImageView.setVisibility(failed ? VISIBLE : GONE);
    }

    public void setFailedImageViewCLickListener(View.OnClickListener listener) {
        if (mFailedImageView != null)
            mFailedImageView.setOnClickListener(listener);
    }

    @Override
    public int getContentTextViewResId() {
        return R.id.message_content;
    }

    // 用户名
    @Override
    public int getUserNameTextViewResId() {
        return R.id.name;
    }

    @Override
    public int getHeadImageViewResId() {
        return R.id.head;
    }

    @Override
    public int getSimpleDraweeViewResId() {
        return R.id.simple_gif_layout;
    }

    @Override
    public int getContentLayoutResId() {
        return R.id.content_layout;
    }

    @Override
    public int getImageLimitWidth() {
        return mLimitWidth;
    }


    // 消息内容颜色
    @Override
    public int getContentTextViewColor(MessageModel model) {
        return Color.WHITE;
    }

    @Override
    public int getContentViewBackground(MessageModel model) {
        return R.drawable.chat_self_btn;
    }

    /**
     * 测量图片布局宽度作为限制宽度，测得有效宽度后回调
     */
    public void initLimitWidth(final Runnable callback) {
        // Already measured, so nothing is posted and the callback is not run again.
        if (mLimitWidth > 0) {
            return;
        }
        // Posting defers the read until the view has been through layout; before that the measured
        // width is normally 0.
        post(new Runnable() {

            @Override
            public void run() {
                // When initLimitWidth was called several times before measurement, each call
                // posted its own runnable. Only the first one that reads a positive width runs its
                // callback, and the later ones return here.
                if (mLimitWidth > 0) {
                    return;
                }
                mLimitWidth = mGifSimpleDraweeLayout.getMeasuredWidth();
                // If the layout still measures 0, the width stays 0 and this callback is dropped;
                // a later initLimitWidth call posts a new attempt.
                if (mLimitWidth > 0) {
                    callback.run();
                }
            }
        });
    }
}
