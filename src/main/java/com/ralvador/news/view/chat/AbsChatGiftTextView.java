/*
 * Displays a gift message row with an avatar and one text line that joins user name and message.
 * onFinishInflate calls initView, which looks up both views by the ids that subclasses supply and
 * registers this view as their click listener. setupView stores the model and fills the views, and
 * onClick forwards taps to the IChatViewListener with the last stored model. Callbacks get a null
 * model until setupView has received a non-null message.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.AppUtils;

/**
 * 送礼物消息：头像加一行“用户名 + 消息”。子类给出两个控件的 id；
 * 点头像或文字回调 IChatViewListener。
 */
public abstract class AbsChatGiftTextView extends RelativeLayout implements View.OnClickListener, IChatView {

    protected ImageView mHeadImageView;
    protected TextView mNameMsgTextView;
    /**
     * Last model passed to setupView; null until the first non-null message, and handed to every
     * listener callback.
     */
    protected MessageModel mMessageModel;
    protected IChatViewListener mIChatViewListener;

    public AbsChatGiftTextView(Context context) {
        super(context);
    }

    public AbsChatGiftTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsChatGiftTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views can only be found once inflation has finished, so the lookups happen here; a
        // view built in code without inflation never runs initView here.
        initView();
    }

    protected void initView() {
        mHeadImageView = findViewById(getHeadImageViewResId());
        mNameMsgTextView = findViewById(getNameMsgTextViewResId());
        if (mHeadImageView != null) {
            mHeadImageView.setOnClickListener(this);
        }
        if (mNameMsgTextView != null) {
            mNameMsgTextView.setOnClickListener(this);
        }
    }

    /** 空消息不改动当前显示 */
    @Override
    public void setupView(MessageModel model) {
        if (model == null) {
            return;
        }
        mMessageModel = model;
        if (mHeadImageView != null) {
            mHeadImageView.setImageURI(AppUtils.parseUri(model.avatar));
        }
        if (mNameMsgTextView != null) {
            String name = model.userName == null ? "" : model.userName;
            String message = model.message == null ? "" : model.message;
            // With an empty or null name only the message is shown; otherwise the two are joined
            // by a space, e.g. "Tom" and "sent a rocket" give "Tom sent a rocket".
            mNameMsgTextView.setText(TextUtils.isEmpty(name) ? message : name + " " + message);
        }
    }

    public void setChatViewListener(IChatViewListener listener) {
        mIChatViewListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mIChatViewListener == null) {
            return;
        }
        // Compared by identity with the two views registered in initView; clicks from any other
        // view are ignored.
        if (v == mHeadImageView) {
            mIChatViewListener.onHeadClicked(v, mMessageModel);
        } else if (v == mNameMsgTextView) {
            mIChatViewListener.onContentClicked(v, mMessageModel);
        }
    }

    /** 用户名和消息所在 TextView 的 id */
    public abstract int getNameMsgTextViewResId();

    /** 头像的 id */
    public abstract int getHeadImageViewResId();
}
