package com.tm.sdk.cache;

/**
 * One queued free-flow request: 1 orders (app id, secret and name), 2 adds flow (product, order,
 * user and extra), 3 queries flow (user, app id and secret). The dispatcher stamps when it starts.
 */
public class FlowTask {
    private int mType;
    private long mStartTime;
    private String mAppId;
    private String mAppSecret;
    private String mAppName;
    private String mProductId;
    private String mOrderId;
    private String mUserId;
    private String mExtra;

    public FlowTask(int type, String appId, String appSecret, String appName, String productId, String orderId,
                    String userId, String extra) {
        mType = type;
        mAppId = appId;
        mAppSecret = appSecret;
        mAppName = appName;
        mProductId = productId;
        mOrderId = orderId;
        mUserId = userId;
        mExtra = extra;
    }

    public int getType() {
        return mType;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getExtra() {
        return mExtra;
    }
}
