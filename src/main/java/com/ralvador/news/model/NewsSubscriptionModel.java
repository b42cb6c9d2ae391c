package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class NewsSubscriptionModel implements Serializable {

    public NewsSubscriptionModel.SubscriptionData data;

    /**
     * NewsSubscriptionModel 的一部分, 字段名即 JSON 键名.
     */
    public static class SubscriptionData implements Serializable {
        public List<NewsSubscriptionListModel> list;
        public String next;
    }

}
