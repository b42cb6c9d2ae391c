package com.ralvador.news.model;

/**
 * 打开订阅号文章详情页的参数, 由 Builder 链式构建, SubscriptionDetailActivity.getIntent 放进 Intent.
 * 参数与 NewsExtraModel 相同（共用它的 BaseBuilder），只是 id 叫 feedId.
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
        this.feedId = builder.mId;
        this.url = builder.mUrl;
        this.template = builder.mTemplate;
        this.isRedirect = builder.mRedirect;
        this.navigationStartTime = builder.mNavigationStartTime;
    }

    public static class Builder extends NewsExtraModel.BaseBuilder<Builder> {

        public Builder feedId(String feedId) {
            return id(feedId);
        }

        public Builder feedId(long feedId) {
            return id(String.valueOf(feedId));
        }

        public FeedExtraModel build() {
            return new FeedExtraModel(this);
        }
    }
}
