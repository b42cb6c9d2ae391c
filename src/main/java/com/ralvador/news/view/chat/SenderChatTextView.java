/*
 * Displays the current user's plain text chat message through AbsChatTextView, which uses the ids
 * returned here to find the content, name and head views. After the base class fills in the
 * content, setupView shows or hides the failed_mark icon according to the send status.
 * setFailedImageViewCLickListener lets the owner respond to taps on that icon. The text is always
 * white on the self-sent bubble drawable.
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
 * 自己文字
 */
public class SenderChatTextView extends AbsChatTextView {
    private ImageView mFailedImageView;

    public SenderChatTextView(Context context) {
        this(context, null);
    }

    public SenderChatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SenderChatTextView(Context context, AttributeSet attrs, int defStyle) {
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
        // GONE rather than INVISIBLE, so the icon takes no space when the message was not marked
        // as failed.
        mFailedImageView.setVisibility(failed ? VISIBLE : GONE);
    }

    public void setFailedImageViewCLickListener(View.OnClickListener listener) {
        // The guard makes attaching a listener harmless when the layout has no failed_mark view.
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

    // 消息内容颜色
    @Override
    public int getContentTextViewColor(MessageModel model) {
        return Color.WHITE;
    }

    @Override
    public int getContentViewBackground(MessageModel model) {
        return R.drawable.chat_self_btn;
    }
}
