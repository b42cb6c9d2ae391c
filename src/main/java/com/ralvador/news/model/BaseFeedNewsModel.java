/*
 * Holds one feed page parsed from the server. Its data field carries a next-page cursor, two int
 * flags, the feed's account, an account block, an article block and a list of news items. The
 * nested classes follow the JSON nesting and are Serializable with public fields and no logic
 * beyond getters.
 */
package com.ralvador.news.model;

import com.ralvador.news.model.gson.NewsGsonModel;
import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class BaseFeedNewsModel implements Serializable {

    public BaseFeedNewsModel.FeedData data;

    /**
     * BaseFeedNewsModel 的一部分, 字段名即 JSON 键名.
     */
    public static class FeedData implements Serializable {
        /**
         * Cursor string for loading the next page, passed back exactly as received.
         */
        public String next;
        public int ret_type;
        public int show_create_feed;
        public NewsAuthorModel feed_account;
        /**
         * No field has an initializer, so each getter below can return null when the key was
         * absent.
         */
        public BaseFeedNewsModel.FeedData.AccountListModel account_list;
        public FeedNewsArticleModel article_list;
        public List<NewsGsonModel> list;
        public String dqh_application_scheme;

        /**
         * FeedData 的一部分, 字段名即 JSON 键名.
         */
        public static class AccountListModel implements Serializable {
            public String scheme;
            public List<NewsGsonModel> list;
            public String title;
            public String jump_title;
            public String jump_url;
            public String jump_scheme;

            public List<NewsGsonModel> getList() {
                return list;
            }

            public String getTitle() {
                return title;
            }

            public String getJump_title() {
                return jump_title;
            }

            public String getJump_url() {
                return jump_url;
            }

            public String getJump_scheme() {
                return jump_scheme;
            }

        }

    }

}
