/*
 * Image chat row with an avatar and a separate content container named by getContentLayoutResId.
 * The user name is written after the base binding by HtmlSpanHelper.setChatMessageWithFlag, with
 * the flag set to false. The text color follows model.medal, while the bubble background is the
 * same drawable for every medal. initLimitWidth measures the image layout after layout, and
 * getImageLimitWidth reports 0 until then.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.HtmlSpanHelper;
import com.football.core.R;

public class ReceiverChatGraphicView extends AbsChatGraphicView {

    /**
     * Kept for the HtmlSpanHelper call in setupView.
     */
    private Context mContext;

    private TextView mUserName;

    public ReceiverChatGraphicView(Context context) {
        this(context, null);
    }

    public ReceiverChatGraphicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReceiverChatGraphicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    private int mLimitWidth;

    @Override
    protected void initView() {
        super.initView();
        mUserName = findViewById(R.id.user_name);

    }

    @Override
    public void setupView(MessageModel model) {
        super.setupView(model);
        HtmlSpanHelper.setChatMessageWithFlag(mContext, mUserName, model, false);
    }

    @Override
    public int getContentTextViewResId() {
        return R.id.message_content;
    }

    @Override
    public int getUserNameTextViewResId() {
        return -1;
    }

    @Override
    public int getHeadImageViewResId() {
        return R.id.live_team_icon;
    }

    @Override
    public int getSimpleDraweeViewResId() {
        return R.id.simple_gif_layout;
    }

    @Override
    public int getContentLayoutResId() {
        // Unlike the live image row, which returns -1, this row names a separate content
        // container.
        return R.id.content_layout;
    }

    @Override
    public int getImageLimitWidth() {
        return mLimitWidth;
    }

    @Override
    public int getContentTextViewColor(MessageModel model) {
        return getReceiverContentTextViewColor(model.medal);
    }


    @Override
    public int getContentViewBackground(MessageModel model) {
        return R.drawable.lib_bg_chat_live_normal;
    }


    public void initLimitWidth(final Runnable callback) {
        if (mLimitWidth > 0) {
            return;
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mLimitWidth <= 0) {
                        // If the measured width is 0, the callback is skipped and nothing is
                        // posted again.
                        mLimitWidth = mGifSimpleDraweeLayout.getMeasuredWidth();
                        if (mLimitWidth > 0) {
                            callback.run();
                        }
                    }
                }
            });
        }
    }

}
