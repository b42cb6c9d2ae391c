/*
 * Text chat row that supplies the name, avatar and content ids to AbsChatTextView and uses one
 * fixed text color and one fixed bubble background for every message. Either can still be replaced
 * for a single row by passing a non-zero value to setContentTextViewColor or
 * setContentViewBackground.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvador.news.model.MessageModel;
import com.football.core.R;

public class ReceiverChatTextView extends AbsChatTextView {

    public ReceiverChatTextView(Context context) {
        this(context, null);
    }

    public ReceiverChatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReceiverChatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
    public int getContentTextViewColor(MessageModel model) {
        return 0xff333333;
    }


    @Override
    public int getContentViewBackground(MessageModel model) {
        return R.drawable.lib_bg_chat_live_normal;
    }

}
