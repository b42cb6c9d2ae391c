/*
 * Renders the current user's own emoji message in a chat list on top of AbsChatEmojiView, which
 * runs initView and setupView and finds its child views through the resource-id getters returned
 * here. setupView lets the base class fill the bubble. It then shows or hides the failure mark
 * from the model's send status and writes the sender label into a separate user_name view through
 * HtmlSpanHelper. Content text is always white on the self bubble drawable.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.HtmlSpanHelper;
import com.football.core.R;

/**
 * 自己的表情
 */
public class SenderChatEmojiView extends AbsChatEmojiView {
    private ImageView mFailedImageView;
    private TextView mUserNameView;
    /**
     * Kept from the constructor so that setupView can pass it to HtmlSpanHelper.
     */
    private Context mContext;

    public SenderChatEmojiView(Context context) {
        this(context, null);
    }

    public SenderChatEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SenderChatEmojiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    protected void initView() {
        super.initView();
        mFailedImageView = findViewById(R.id.failed_mark);
        mUserNameView = findViewById(R.id.user_name);
        // The head image is made non-clickable only when the layout has a user_name view; in
        // layouts without one the head image is left alone.
        if (null != mUserNameView) {
            mHeadImageView.setClickable(false);
        }
    }

    @Override
    public void setupView(MessageModel model) {
        super.setupView(model);
        // 发送状态 2 表示发送失败
        setSendFailed(model.getSendStatus() == 2);
        HtmlSpanHelper.setChatMessageWithFlag(mContext, mUserNameView, model, false);
    }

    public void setSendFailed(boolean failed) {
        // GONE rather than INVISIBLE, so the mark takes no space in the row when the send did not
        // fail.
        mFailedImageView.setVisibility(failed ? VISIBLE : GONE);
    }

    public void setFailedImageViewCLickListener(View.OnClickListener listener) {
        // The null check lets callers attach a listener even when the inflated layout has no
        // failed_mark view.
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
    public int getEmojiViewResId() {
        return R.id.sdv_big_expression;
    }

    // 消息内容颜色
    @Override
    public int getContentTextViewColor(MessageModel messageModel) {
        return Color.WHITE;
    }


    @Override
    public int getContentViewBackground(MessageModel model) {
        return R.drawable.chat_self_btn;
    }

}
