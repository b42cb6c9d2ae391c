package com.ralvador.news.model;

import com.ralvador.news.model.gson.NewsGsonModel;
import java.io.Serializable;
import java.util.List;

public class BaseFeedNewsModel implements Serializable {

    public BaseFeedNewsModel.DataModel data;

    public static class DataModel implements Serializable {
        public String ret;
        public String next;
        public int ret_type;
        public int show_create_feed;
        public NewsAuthorModel feed_account;
        public String account_list;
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

    }

}
