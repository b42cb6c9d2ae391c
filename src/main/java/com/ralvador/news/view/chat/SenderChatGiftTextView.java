/*
 * Self-sent gift message row that adds nothing of its own beyond giving AbsChatGiftTextView the
 * resource ids of the combined name-and-message text and the head image. The base class uses these
 * ids to find its children in this layout, and the initView and setupView overrides only delegate
 * to the base.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvador.news.model.MessageModel;
import com.football.core.R;

public class SenderChatGiftTextView extends AbsChatGiftTextView {

    public SenderChatGiftTextView(Context context) {
        this(context, null);
    }

    public SenderChatGiftTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SenderChatGiftTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void setupView(MessageModel model) {
        super.setupView(model);
    }

    @Override
    public int getNameMsgTextViewResId() {
        return R.id.name_msg;
    }

    @Override
    public int getHeadImageViewResId() {
        return R.id.head;
    }
}
