/*
 * Base for a chat row that shows a user name, an avatar and HTML-formatted message text;
 * subclasses choose the child view ids and the per-message text color and background. After
 * inflation, initView resolves the three children through the abstract id getters, and setupView
 * then fills them from a MessageModel and styles the content view. Each setup method stores the
 * bound value in the view's tag and skips the work when the same value arrives again. Clicks on
 * the three children go to the IChatViewListener given to setChatViewListener, together with the
 * last bound model.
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
import com.ralvador.news.util.HtmlSpanHelper;
import com.ralvador.news.view.MarkTextView;
import com.football.core.R;

public abstract class AbsChatTextView extends RelativeLayout implements View.OnClickListener, IChatView {
    /**
     * Explicit text color from setContentTextViewColor. A value of 0 means unset, so 0 itself can
     * never be forced as a color.
     */
    private int mContentTextViewColor;
    /**
     * Explicit background resource from setContentViewBackground. A value of 0 means unset, and
     * the subclass's per-message background is used instead.
     */
    private int mContentViewBackground;

    public AbsChatTextView(Context context) {
        super(context);
    }

    public AbsChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsChatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected ImageView mHeadImageView;
    protected TextView mContentTextView;
    protected MarkTextView mUserNameTextView;

    protected MessageModel mMessageModel;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are resolved here, after inflation has added them, because findViewById finds
        // nothing before that point.
        initView();
    }

    protected void initView() {
        // A getter that returns -1 (View.NO_ID) matches no child and leaves its field null. Every
        // setup method checks for null and skips that part.
        mUserNameTextView = findViewById(getUserNameTextViewResId());
        mHeadImageView = findViewById(getHeadImageViewResId());
        mContentTextView = findViewById(getContentTextViewResId());

    }

    @Override
    public void setupView(MessageModel model) {
        // A null model leaves the row showing whatever it was last bound to.
        if (model == null) {
            return;
        }
        mMessageModel = model;
        setupUserName(mMessageModel);
        setupHead(mMessageModel.avatar);
        setupContent(mMessageModel.message);

        // an explicitly set color or background overrides the per-message one
        if (mContentTextView != null) {
            if (mContentTextViewColor == 0) {
                mContentTextView.setTextColor(getContentTextViewColor(mMessageModel));
            } else {
                mContentTextView.setTextColor(mContentTextViewColor);
            }
        }

        if (getContentLayout() != null) {
            if (mContentViewBackground == 0) {
                // The background goes on getContentLayout(), which is the content text view unless
                // a subclass overrides it.
                getContentLayout().setBackgroundResource(getContentViewBackground(mMessageModel));
            } else {
                getContentLayout().setBackgroundResource(mContentViewBackground);
            }
        }

    }

    /**
     * Maps a medal level to a text color. Levels 2 to 5 give 0xff333333, and any other value,
     * including 0 and 1, keeps the 0xff555555 default.
     */
    public int getReceiverContentTextViewColor(int medal) {
        int color = 0xff555555;
        switch (medal) {

            case 2:
                color = 0xff333333;
                break;
            case 3:
                color = 0xff333333;
                break;
            case 4:
                color = 0xff333333;
                break;
            case 5:
                color = 0xff333333;
                break;
        }

        return color;

    }

    /**
     * Sets the content view's background from getReceiverContentViewBackground(medal). The content
     * view must exist, because nothing here checks for null.
     */
    public void setReceiverContentTextViewColor(int medal) {
        getContentLayout().setBackgroundResource(getReceiverContentViewBackground(medal));
    }

    /**
     * Medal levels 1 to 5 each pick their own bubble drawable; any other value falls back to
     * chat_other_btn.
     */
    public int getReceiverContentViewBackground(int medal) {
        int background = R.drawable.chat_other_btn;

        switch (medal) {
            case 1:
                background = R.drawable.chat_v_btn;
                break;
            case 2:
                background = R.drawable.chat_v2_other_btn;
                break;
            case 3:
                background = R.drawable.chat_v3_other_btn;
                break;
            case 4:
                background = R.drawable.chat_v4_other_btn;
                break;
            case 5:
                background = R.drawable.chat_v5_other_btn;
                break;
        }
        return background;
    }


    @Override
    public void onClick(View v) {
        // Views are told apart by id, and the head check runs first, so a head id shared with
        // another view would be reported as a head click. Both the avatar and the user name report
        // onHeadClicked.
        int id = v.getId();
        if (id == getHeadImageViewResId()) {
            if (mIChatViewListener != null) {
                mIChatViewListener.onHeadClicked(v, mMessageModel);
            }
        } else if (id == getUserNameTextViewResId()) {
            if (mIChatViewListener != null) {
                mIChatViewListener.onHeadClicked(v, mMessageModel);
            }
        } else if (id == getContentTextViewResId()) {
            if (mIChatViewListener != null) {
                mIChatViewListener.onContentClicked(v, mMessageModel);
            }
        }
    }

    public void setupUserName(MessageModel model) {
        if (mUserNameTextView != null) {
            // The tag holds the last bound name. Binding the same non-empty name again does
            // nothing, while an empty or null name is re-applied on every bind.
            String name = (String) mUserNameTextView.getTag();

            if (TextUtils.isEmpty(name) || !name.equals(model.userName))
            {
                // The click listener is attached only when a name is bound, so a name view that
                // was never bound sends no clicks.
                mUserNameTextView.setUsername(model.userName ,null);
                mUserNameTextView.setTag(model.userName);
                mUserNameTextView.setOnClickListener(this);
            }
        }
    }

    public void setupHead(String url) {
        if (mHeadImageView != null) {
            String tag = (String) mHeadImageView.getTag();
            // Reloading is skipped when the tag already holds this non-empty url, or when both are
            // null. For example, binding "a.png" twice loads it only once.
            if (!TextUtils.isEmpty(tag) && tag.equals(url) || tag == null && url == null) {
                return;
            }
            mHeadImageView.setImageURI(AppUtils.parseUri(url));
            mHeadImageView.setTag(url);
            mHeadImageView.setOnClickListener(this);
        }
    }

    public void setupContent(String content) {

        if (mContentTextView != null) {
            if (content == null) {
                // Null content is treated as empty, so null and empty content both hide the view.
                content = "";
            }
            String tag = (String) mContentTextView.getTag();
            // Returns early when the tag already equals the content, or when both are empty. A
            // freshly inflated view given empty content therefore keeps its inflated visibility,
            // since its tag starts empty.
            if (!TextUtils.isEmpty(tag) && tag.equals(content) || TextUtils.isEmpty(tag) && TextUtils.isEmpty(content)) {
                return;
            }
            if (TextUtils.isEmpty(content)) {
                mContentTextView.setText("");
                mContentTextView.setVisibility(View.GONE);
            } else {
                // HtmlSpanHelper turns the content into styled text. The view is made visible
                // again because an earlier empty message may have hidden it.
                HtmlSpanHelper.setHtmlText(getContext(), mContentTextView, content);
                mContentTextView.setVisibility(View.VISIBLE);
            }
            mContentTextView.setTag(content);
            mContentTextView.setOnClickListener(this);
        }
    }

    public void setHeadImageViewClickListener(OnClickListener listener) {
        if (mHeadImageView != null) {
            mHeadImageView.setOnClickListener(listener);
        }
    }

    public TextView getContentView() {
        return mContentTextView;
    }

    public View getContentLayout() {
        // Returns the content text view itself; a subclass can override this so that the
        // background lands on a separate container.
        return mContentTextView;
    }

    public abstract int getContentViewBackground(MessageModel model);

    public abstract int getContentTextViewColor(MessageModel model);

    public abstract int getHeadImageViewResId();

    public abstract int getUserNameTextViewResId();

    public abstract int getContentTextViewResId();


    /**
     * Set through setChatViewListener. While it is null, clicks are ignored.
     */
    protected IChatViewListener mIChatViewListener;

    @Override
    public void setChatViewListener(IChatViewListener listener){
        mIChatViewListener = listener;
    }

    public void setContentTextViewColor(int contentTextViewColor) {
        mContentTextViewColor = contentTextViewColor;
    }

    public void setContentViewBackground(int contentViewBackground) {
        mContentViewBackground = contentViewBackground;
    }
}
