package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's CustomPushNotificationBuilder (the SDK is not served): the
 * notification layout and look JPush notifications are built with.
 */
public class CustomPushNotificationBuilder {

    public int layoutIconDrawable;
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    private final Context mContext;
    private final int mLayoutId;
    private final int mIconViewId;
    private final int mTitleViewId;
    private final int mTextViewId;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId, int textViewId) {
        mContext = context;
        mLayoutId = layoutId;
        mIconViewId = iconViewId;
        mTitleViewId = titleViewId;
        mTextViewId = textViewId;
    }
}
