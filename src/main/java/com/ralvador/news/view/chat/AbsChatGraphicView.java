/*
 * Displays an image message, optionally with text. The parent class's setup runs first, then the
 * image entity's URL, size and type go to a GifSimpleDraweeLayout scaled to a maximum width.
 * initView adds the image layout and a content container to the parent's lookups, and
 * getContentLayout returns that container when it exists.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ralvador.news.model.MessageModel;
import com.ralvador.news.view.GifSimpleDraweeLayout;

/**
 * 图片消息（可带文字）的基类：头像、昵称、文字由 AbsChatTextView 处理，这里再显示图片（gif 或静态图）。
 * 子类给出图片控件、气泡容器的 id 和图片的最大宽度。
 */
public abstract class AbsChatGraphicView extends AbsChatTextView {

    protected GifSimpleDraweeLayout mGifSimpleDraweeLayout;
    protected View mContentLayout;

    public AbsChatGraphicView(Context context) {
        super(context);
    }

    public AbsChatGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsChatGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        mGifSimpleDraweeLayout = findViewById(getSimpleDraweeViewResId());
        mContentLayout = findViewById(getContentLayoutResId());
    }

    @Override
    public void setupView(MessageModel model) {
        super.setupView(model);
        if (model == null || mGifSimpleDraweeLayout == null) {
            return;
        }
        MessageModel.ImageEntity image = model.image;
        if (image == null || TextUtils.isEmpty(image.url)) {
            mGifSimpleDraweeLayout.setVisibility(GONE);
            return;
        }
        mGifSimpleDraweeLayout.setVisibility(VISIBLE);
        // Re-sent on each setup, so the image layout uses whatever listener this view holds at
        // bind time.
        mGifSimpleDraweeLayout.setIChatGraphicViewListener(mIChatViewListener);
        // 宽度未测出（0）时按屏幕宽度的 70%
        int maxWidth = getImageLimitWidth();
        if (maxWidth <= 0) {
            maxWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        }
        // 宽高未知时按正方形显示
        int height = image.width > 0 ? image.height * maxWidth / image.width : maxWidth;
        // Treated as GIF when the type field says gif in any letter case, or when the URL ends
        // with lowercase-compared "gif", e.g. "x.GIF".
        boolean isGif = "gif".equalsIgnoreCase(image.type) || image.url.toLowerCase().endsWith("gif");
        mGifSimpleDraweeLayout.setupView(image.url, maxWidth, height, isGif);
    }

    /** 气泡背景放在整个内容容器上（没有容器时放在文字上）。 */
    @Override
    public View getContentLayout() {
        return mContentLayout != null ? mContentLayout : super.getContentLayout();
    }

    public abstract int getSimpleDraweeViewResId();

    /**
     * Id of the container that wraps the image and text; if it is not found, getContentLayout
     * falls back to the parent's choice.
     */
    public abstract int getContentLayoutResId();

    /** 图片的最大宽度，0 表示尚未测出。 */
    public abstract int getImageLimitWidth();
}
