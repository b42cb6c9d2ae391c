package com.ralvador.news.model;

/**
 * 打开订阅号文章详情页的参数, 由 Builder 链式构建, SubscriptionDetailActivity.getIntent 放进 Intent.
 */
public class FeedExtraModel {

    /**
     * 文章 id, 数字 id 也以字符串存放.
     */
    public String feedId;
    public String url;
    public String template;
    /**
     * 是否直接跳转 H5 页面.
     */
    public boolean isRedirect;
    /**
     * 点击时刻(毫秒), 用于统计页面打开耗时.
     */
    public long navigationStartTime;

    private FeedExtraModel(Builder builder) {
        this.feedId = builder.mFeedId;
        this.url = builder.mUrl;
        this.template = builder.mTemplate;
        this.isRedirect = builder.mRedirect;
        this.navigationStartTime = builder.mNavigationStartTime;
    }

    public static class Builder {

        private String mFeedId;
        private String mUrl;
        private String mTemplate;
        private boolean mRedirect;
        private long mNavigationStartTime;

        public Builder feedId(String feedId) {
            mFeedId = feedId;
            return this;
        }

        public Builder feedId(long feedId) {
            mFeedId = String.valueOf(feedId);
            return this;
        }

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder template(String template) {
            mTemplate = template;
            return this;
        }

        public Builder redirect(boolean redirect) {
            mRedirect = redirect;
            return this;
        }

        public Builder navigationStartTime(long navigationStartTime) {
            mNavigationStartTime = navigationStartTime;
            return this;
        }

        public FeedExtraModel build() {
            return new FeedExtraModel(this);
        }
    }
}
