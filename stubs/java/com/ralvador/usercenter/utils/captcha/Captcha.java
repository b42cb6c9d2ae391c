package com.ralvador.usercenter.utils.captcha;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the outside captcha SDK's Captcha (a web puzzle captcha; no registry serves it under
 * the package the code uses). Its service cannot be reached from this build: the page never loads
 * (onReady(false)) and validating reports an error, so a caller that needs a captcha gets a failure.
 */
public class Captcha {

    private static final String TAG = "Captcha";
    private final Context mContext;
    private String mCaptchaId;
    private CaptchaListener mListener;
    private boolean mDebug;
    private int mTimeout;

    public Captcha(Context context) {
        mContext = context;
    }

    public void setCaptchaId(String captchaId) {
        mCaptchaId = captchaId;
    }

    public void setCaListener(CaptchaListener listener) {
        mListener = listener;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    /** Load timeout in milliseconds. */
    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    /** Whether the id, listener and context needed to show the captcha are set. */
    public boolean checkParams() {
        return !TextUtils.isEmpty(mCaptchaId) && mListener != null && mContext != null;
    }

    /** Loads the captcha page; it cannot be reached here. */
    public void start() {
        if (mDebug) {
            Log.d(TAG, "start " + mCaptchaId + " timeout " + mTimeout);
        }
        if (mListener != null) {
            mListener.onReady(false);
        }
    }

    /** Shows the puzzle; here it reports that the captcha service is not available. */
    public void Validate() {
        if (mListener != null) {
            mListener.onError("captcha service not available");
        }
    }
}
