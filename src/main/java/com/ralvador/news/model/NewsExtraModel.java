package com.ralvador.news.model;

/**
 * 打开文章详情页的参数, 由 Builder 链式构建, NewsDetailActivity.getIntent 放进 Intent.
 */
public class NewsExtraModel {

    /**
     * 文章 id, 数字 id 也以字符串存放.
     */
    public String newsId;
    public String url;
    public String title;
    public String template;
    /**
     * 是否直接跳转 H5 页面.
     */
    public boolean isRedirect;
    /**
     * 是否从头条位置打开.
     */
    public boolean isHeadLine;
    /**
     * 点击时刻(毫秒), 用于统计页面打开耗时.
     */
    public long navigationStartTime;

    private NewsExtraModel(Builder builder) {
        this.newsId = builder.mNewsId;
        this.url = builder.mUrl;
        this.title = builder.mTitle;
        this.template = builder.mTemplate;
        this.isRedirect = builder.mRedirect;
        this.isHeadLine = builder.mHeadLine;
        this.navigationStartTime = builder.mNavigationStartTime;
    }

    public static class Builder {

        private String mNewsId;
        private String mUrl;
        private String mTitle;
        private String mTemplate;
        private boolean mRedirect;
        private boolean mHeadLine;
        private long mNavigationStartTime;

        public Builder newsId(String newsId) {
            mNewsId = newsId;
            return this;
        }

        public Builder newsId(long newsId) {
            mNewsId = String.valueOf(newsId);
            return this;
        }

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder title(String title) {
            mTitle = title;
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

        public Builder isHeadLine(boolean headLine) {
            mHeadLine = headLine;
            return this;
        }

        public Builder navigationStartTime(long navigationStartTime) {
            mNavigationStartTime = navigationStartTime;
            return this;
        }

        public NewsExtraModel build() {
            return new NewsExtraModel(this);
        }
    }
}
