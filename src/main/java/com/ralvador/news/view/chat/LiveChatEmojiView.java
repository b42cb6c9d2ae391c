/*
 * Binds an emoji chat row for the live feed. It supplies the child ids, takes the text color and
 * bubble background from the medal-based helpers using model.medal, and has no avatar. After the
 * base binding, it writes the message time as HH:mm.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.DateUtils;
import com.football.core.R;

import java.text.ParseException;

public class LiveChatEmojiView extends AbsChatEmojiView {
    public LiveChatEmojiView(Context context) {
        super(context);
    }

    public LiveChatEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveChatEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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


    @Override
    public int getContentTextViewResId() {
        return R.id.live_message_content;
    }

    @Override
    public int getUserNameTextViewResId() {
        return R.id.live_name;
    }

    @Override
    public int getHeadImageViewResId() {
        // -1 is View.NO_ID, which matches no child, so this row has no avatar view.
        return -1;
    }

    @Override
    public void setupView(MessageModel model) {
        super.setupView(model);
        // The time view is looked up on every bind rather than kept in a field.
        TextView timeView = findViewById(R.id.live_message_time);
        String hour = null;
        try {
            // If the timestamp cannot be parsed, the exception is swallowed and the time view is
            // cleared, because TextView shows null as empty text.
            hour = DateUtils.extractDatePart(model.getTimestamp(), "HH:mm");
        } catch (ParseException e) {
        }
        timeView.setText(hour);
    }

}
