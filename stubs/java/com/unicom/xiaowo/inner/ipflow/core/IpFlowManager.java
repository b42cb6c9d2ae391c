package com.unicom.xiaowo.inner.ipflow.core;

/**
 * Stand-in for the part of the unicom free-flow SDK that the first commit lacks (no registry serves the SDK):
 * the SDK's state, here the cached H5 url list.
 */
public class IpFlowManager {

    /** The SDK's cached settings. */
    public static final Config config = new Config();

    /** The cached H5 url list and when it was fetched (-1 when never). */
    public static class Config {

        private String mUrlList;
        private long mUrlListTime = -1L;

        public String getUrlList() {
            return mUrlList;
        }

        public void setUrlList(String urlList) {
            mUrlList = urlList;
        }

        public void setUrlListTime(long urlListTime) {
            mUrlListTime = urlListTime;
        }
    }
}
