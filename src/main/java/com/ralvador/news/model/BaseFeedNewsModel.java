package com.ralvador.news.model;

import com.ralvador.news.model.gson.NewsGsonModel;
import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class BaseFeedNewsModel implements Serializable {

    public BaseFeedNewsModel.DataModel data;

    /**
     * BaseFeedNewsModel 的一部分, 字段名即 JSON 键名.
     */
    public static class DataModel implements Serializable {
        public String ret;
        public String next;
        public int ret_type;
        public int show_create_feed;
        public NewsAuthorModel feed_account;
        public BaseFeedNewsModel.DataModel.AccountListModel account_list;
        public FeedNewsArticleModel article_list;
        public List<NewsGsonModel> list;
        public String dqh_application_scheme;
        public String alicode;
        public boolean need_sms_verify;
        public String topic_list;
        public String data;

        public String getNext() {
            return next;
        }

        public List<NewsGsonModel> getList() {
            return list;
        }

        public String getAlicode() {
            return alicode;
        }

        public boolean isNeed_sms_verify() {
            return need_sms_verify;
        }

        public String getTopic_list() {
            return topic_list;
        }

        public String getData() {
            return data;
        }

        /**
         * DataModel 的一部分, 字段名即 JSON 键名.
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
