/*
 * Shows one chat entry as an optional image or GIF, optional HTML text and a timestamp, stacked in
 * a LinearLayout. initView resolves the children and, the first time any instance inflates, sets
 * the shared default image width. setupView hands the image to GifSimpleDraweeLayout, sized to a
 * maximum width, then adjusts its top margin and fills in the text and time. initLimitWidth can
 * later replace the default with the measured width of the image layout, which affects only rows
 * bound after that point.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.HtmlSpanHelper;
import com.ralvador.news.view.GifSimpleDraweeLayout;
import com.alvoro.core.DateUtil;
import com.football.core.R;

public class ChatStudioGraphicView extends LinearLayout implements View.OnClickListener {

    public ChatStudioGraphicView(Context context) {
        this(context, null);
    }

    public ChatStudioGraphicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatStudioGraphicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected GifSimpleDraweeLayout mGifSimpleDraweeLayout;
    private TextView mContentView;
    private TextView mTimeView;
    /**
     * Shared by all instances: 70% of the screen width in pixels, for example 756 on a screen 1080
     * pixels wide.
     */
    protected static int sDefaultWidth;
    /**
     * Measured width of the image layout. It stays 0 until initLimitWidth succeeds, and after that
     * it is used instead of sDefaultWidth.
     */
    private int mLimitWidth;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    protected void initView() {
        if (sDefaultWidth == 0) {
            sDefaultWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        }
        mGifSimpleDraweeLayout = findViewById(R.id.simple_gif_layout);
        mContentView = findViewById(R.id.content);
        mTimeView = findViewById(R.id.time);
    }


    @Override
    public void onClick(View v) {
    }

    public void setupView(MessageModel model) {
        setupGifLayout(model);
    }

    /**
     * Must be called before setupView, because setupGifLayout passes the current listener to the
     * image layout at bind time.
     */
    public void setChatViewlistener(IChatViewListener listener) {
        mIChatViewListener = listener;
    }

    private IChatViewListener mIChatViewListener;

    public void setupGifLayout(final MessageModel model) {
        MessageModel.ImageEntity image = model.image;
        // A missing image or an empty url hides the image layout.
        if (image != null && !TextUtils.isEmpty(image.url)) {
            mGifSimpleDraweeLayout.setVisibility(VISIBLE);
            mGifSimpleDraweeLayout.setIChatGraphicViewListener(mIChatViewListener);
            int maxWidth = mLimitWidth;
            if (maxWidth == 0) {
                maxWidth = sDefaultWidth;
            }

            // treat as gif if the type says so or the url ends with "gif"
            boolean isGif = false;
            String type = image.type;
            // A type of "gif" in any letter case, or a url ending in "gif" in any case such as
            // "a.GIF", is passed on as the gif flag.
            if (isGifImage(type)) {
                isGif = true;
            } else if (image.url.toLowerCase().endsWith("gif")) {
                isGif = true;
            }
            mGifSimpleDraweeLayout.setupView(image.url,
                    maxWidth,
                    getImageHeight(image, maxWidth),
                    isGif);
            // The cast needs the image layout's parent to be a RelativeLayout. If there are no
            // layout params yet, the margin step is skipped.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGifSimpleDraweeLayout.getLayoutParams();

            if (params == null) {
                return;
            }
            // The 10dp gap above the image is dropped when there is no text.
            if (TextUtils.isEmpty(model.text)) {
                params.topMargin = 0;
            }else{
                params.topMargin = DensityUtils.dip2px(getContext(), 10.0F);
            }
            mGifSimpleDraweeLayout.setLayoutParams(params);

        } else {
            mGifSimpleDraweeLayout.setVisibility(GONE);
        }

        // The time is set on every bind, whether or not there is an image.
        mTimeView.setText(DateUtil.toMonthDayTimeGmt8(model.timestamp));

        if (!TextUtils.isEmpty(model.text)) {
            mContentView.setVisibility(VISIBLE);
            HtmlSpanHelper.setHtmlText(getContext(), mContentView, model.text.trim());
        }else{
            mContentView.setText("");
            mContentView.setVisibility(GONE);
        }
    }

    private boolean isGifImage(String type) {
        return !TextUtils.isEmpty(type) && type.equalsIgnoreCase("gif");
    }


    /**
     * Keeps the aspect ratio at the given width using integer division, e.g. 300x200 at 756 gives
     * 200*756/300 = 504. A zero image width gives a square of the given width.
     */
    private int getImageHeight(MessageModel.ImageEntity image, int defaultWidth) {
        if (image.width == 0) {
            return defaultWidth;
        }
        return image.height * defaultWidth / image.width;
    }

    public void initLimitWidth(final Runnable callback) {
        // Once a width is known, later calls return at once. A call made while an earlier post is
        // still pending posts again, but its callback is skipped because the earlier post sets the
        // width first.
        if (mLimitWidth > 0) {
            return;
        } else {
            // measure after layout; the callback runs once a width is known
            post(new Runnable() {
                @Override
                public void run() {
                    if (mLimitWidth <= 0) {
                        mLimitWidth = mGifSimpleDraweeLayout.getMeasuredWidth();
                        // If the layout still measures 0, the callback does not run and nothing is
                        // posted again, so the default width stays in use.
                        if (mLimitWidth > 0) {
                            callback.run();
                        }
                    }
                }
            });
        }
    }
}
