/*
 * Configures an image chat row for the live feed: child ids, a fixed text color and a fixed bubble
 * background, with no content layout id and no user name id. After the base binding, it writes the
 * user name into its own view, using an empty string for a null or empty name. The limit width it
 * reports through getImageLimitWidth stays 0 until initLimitWidth measures the image layout after
 * a layout pass.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvador.news.model.MessageModel;
import com.football.core.R;

public class LiveChatGraphicView extends AbsChatGraphicView {

    private Context mContext;

    private TextView mUserName;

    public LiveChatGraphicView(Context context) {
        this(context, null);
    }

    public LiveChatGraphicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveChatGraphicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Reported by getImageLimitWidth. It stays 0 until the posted measurement finds a positive
     * width.
     */
    private int mLimitWidth;

    @Override
    protected void initView() {
        super.initView();
        mUserName = findViewById(R.id.user_name);

    }

    @Override
    public void setupView(MessageModel model) {
        super.setupView(model);
        mUserName.setText(TextUtils.isEmpty(model.userName) ? "" : model.userName);
    }

    @Override
    public int getContentTextViewResId() {
        return R.id.message_content;
    }

    @Override
    public int getUserNameTextViewResId() {
        // -1 is View.NO_ID, which no child carries; the name is shown through mUserName instead.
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
        return -1;
    }

    @Override
    public int getImageLimitWidth() {
        return mLimitWidth;
    }

    @Override
    public int getContentTextViewColor(MessageModel model) {
        return 0xff333333;
    }


    @Override
    public int getContentViewBackground(MessageModel model) {
        return R.drawable.lib_bg_chat_live_normal;
    }


    public void initLimitWidth(final Runnable callback) {
        // Once set, the width is kept. If the measured width is still 0, the callback does not run
        // and no new attempt is posted.
        if (mLimitWidth > 0) {
            return;
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mLimitWidth <= 0) {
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
