/*
 * The private constructor copies each Builder field once, so a model can only come from build().
 * BaseBuilder holds the shared fields and uses the self type B, so its setters return the concrete
 * builder and chaining keeps Builder's own methods available.
 */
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

    /**
     * Unset builder fields arrive as null, false or 0; later changes to the builder do not reach
     * this model.
     */
    private NewsExtraModel(Builder builder) {
        this.newsId = builder.mId;
        this.url = builder.mUrl;
        this.title = builder.mTitle;
        this.template = builder.mTemplate;
        this.isRedirect = builder.mRedirect;
        this.isHeadLine = builder.mHeadLine;
        this.navigationStartTime = builder.mNavigationStartTime;
    }

    /**
     * 文章和订阅号文章（FeedExtraModel）共用的参数：id、地址、模板、是否跳 H5、点击时刻.
     */
    @SuppressWarnings("unchecked")
    public abstract static class BaseBuilder<B extends BaseBuilder<B>> {

        String mId;
        String mUrl;
        String mTemplate;
        boolean mRedirect;
        long mNavigationStartTime;

        /**
         * Package-private, so callers outside the package set the id through Builder.newsId.
         */
        B id(String id) {
            mId = id;
            // The unchecked cast holds when B is the subclass itself, as in Builder extends
            // BaseBuilder<Builder>.
            return (B) this;
        }

        public B url(String url) {
            mUrl = url;
            return (B) this;
        }

        public B template(String template) {
            mTemplate = template;
            return (B) this;
        }

        public B redirect(boolean redirect) {
            mRedirect = redirect;
            return (B) this;
        }

        public B navigationStartTime(long navigationStartTime) {
            mNavigationStartTime = navigationStartTime;
            return (B) this;
        }
    }

    public static class Builder extends BaseBuilder<Builder> {

        private String mTitle;
        private boolean mHeadLine;

        public Builder newsId(String newsId) {
            return id(newsId);
        }

        /**
         * Numeric ids are stored as text: newsId(12345L) sets "12345".
         */
        public Builder newsId(long newsId) {
            return id(String.valueOf(newsId));
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder isHeadLine(boolean headLine) {
            mHeadLine = headLine;
            return this;
        }

        public NewsExtraModel build() {
            return new NewsExtraModel(this);
        }
    }
}
