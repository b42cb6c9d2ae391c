/*
 * Emoji chat row that supplies the name, avatar, content and emoji view ids. Both its text color
 * and its bubble background follow model.medal through the base helpers, so two messages with
 * different medals can look different in the same list.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvador.news.model.MessageModel;
import com.football.core.R;

public class ReceiverChatEmojiView extends AbsChatEmojiView {

    public ReceiverChatEmojiView(Context context) {
        this(context, null);
    }

    public ReceiverChatEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReceiverChatEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getContentTextViewResId() {
        return R.id.message_content;
    }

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

    @Override
    public int getContentTextViewColor(MessageModel model) {
        return getReceiverContentTextViewColor(model.medal);
    }

    @Override
    public int getContentViewBackground(MessageModel model) {
        return getReceiverContentViewBackground(model.medal);
    }
}
