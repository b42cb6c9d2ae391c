package com.networkbench.agent.impl.network.http;

import android.net.Uri;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: one traced HTTP request: its url,
 * status, sizes and timings, and the thread that made it.
 */
public class HttpTransaction {

    /** The scheme the request went over. */
    public enum RequestType {
        HTTP, HTTPS
    }

    public long threadId;
    public String threadName;
    private String mUrl;
    private int mStatusCode;
    private int mErrorCode;
    private long mBytesSent;
    private long mBytesReceived;
    private int mDnsTime;
    private int mConnectTime;
    private int mFirstPacketTime;
    private int mSslTime;
    private String mTxData;
    private long mStartTime;
    private long mEndTime;

    public String getUrl() {
        return mUrl;
    }

    /** The url's host, or "" when the url has none. */
    public String getHost() {
        String host = mUrl == null ? null : Uri.parse(mUrl).getHost();
        return host == null ? "" : host;
    }

    /** The url without its query: what the trace is named after. */
    public String getName() {
        if (mUrl == null) {
            return "";
        }
        int query = mUrl.indexOf('?');
        return query < 0 ? mUrl : mUrl.substring(0, query);
    }

    public RequestType getRequestType() {
        return mUrl != null && mUrl.startsWith("https:") ? RequestType.HTTPS : RequestType.HTTP;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public long getBytesSent() {
        return mBytesSent;
    }

    public long getBytesReceived() {
        return mBytesReceived;
    }

    public int getDnsTime() {
        return mDnsTime;
    }

    public int getConnectTime() {
        return mConnectTime;
    }

    public int getFirstPacketTime() {
        return mFirstPacketTime;
    }

    public int getSslTime() {
        return mSslTime;
    }

    public String getTxData() {
        return mTxData;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }
}
