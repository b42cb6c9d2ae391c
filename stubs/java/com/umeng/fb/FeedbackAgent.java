package com.umeng.fb;

import android.content.Context;

/**
 * Stand-in for the Umeng feedback SDK's FeedbackAgent (not served; the served umeng jar holds
 * analytics only). No feedback service is reached: syncing finds no new replies.
 */
public class FeedbackAgent {

    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context;
    }

    /** Fetches new replies to the user's feedback; there are none. */
    public void sync() {
    }
}
