/*
 * Shows a large emoji message: the parent class's initView and setupView run first, then this
 * class looks up the subclass's emoji ImageView and loads the message image's URL into it, hiding
 * the view when there is no URL.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.AppUtils;

/**
 * 大表情消息的基类：头像、昵称、文字由 AbsChatTextView 处理，这里再把表情图片显示在表情控件上。
 */
public abstract class AbsChatEmojiView extends AbsChatTextView {

    protected ImageView mEmojiView;

    public AbsChatEmojiView(Context context) {
        super(context);
    }

    public AbsChatEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsChatEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView so the parent's views are found first; if the id is not in the
        // layout the field stays null and setupView skips the emoji part.
        mEmojiView = findViewById(getEmojiViewResId());
    }

    @Override
    public void setupView(MessageModel model) {
        super.setupView(model);
        if (model == null || mEmojiView == null) {
            return;
        }
        // 表情图片的地址在消息的 image 里；tag 记住上次的地址，没变就不重新加载
        String url = model.image != null ? model.image.url : null;
        if (TextUtils.isEmpty(url)) {
            // The old tag is kept while hidden, so a later message with that same earlier URL is
            // shown again without a reload.
            mEmojiView.setVisibility(GONE);
            return;
        }
        mEmojiView.setVisibility(VISIBLE);
        if (!url.equals(mEmojiView.getTag())) {
            mEmojiView.setImageURI(AppUtils.parseUri(url));
            mEmojiView.setTag(url);
        }
    }

    /**
     * Layout id of the emoji ImageView, looked up once in initView.
     */
    public abstract int getEmojiViewResId();
}
