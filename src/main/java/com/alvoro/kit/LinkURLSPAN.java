/*
 * ClickableSpan that holds a URL. A click passes the stored Context, the clicked view and the URL
 * to the callback, if one is set. The link is drawn with the default link styling but without the
 * underline.
 */
package com.alvoro.kit;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 文字里的链接：点击时把地址交给回调，显示时不加下划线。
 */
public class LinkURLSPAN extends ClickableSpan {

    /** 链接被点击。 */
    public interface LinkUrlSpanCallback {
        void callback(Context context, View view, String url);
    }

    private final Context mContext;
    private final LinkUrlSpanCallback mCallback;
    private final String mUrl;

    public LinkURLSPAN(Context context, LinkUrlSpanCallback callback, String url) {
        mContext = context;
        mCallback = callback;
        mUrl = url;
    }

    public String getURL() {
        return mUrl;
    }

    @Override
    public void onClick(View widget) {
        if (mCallback != null) mCallback.callback(mContext, widget, mUrl);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after the parent has applied the link colour and underline, so only the underline
        // is removed.
        ds.setUnderlineText(false);
    }
}
