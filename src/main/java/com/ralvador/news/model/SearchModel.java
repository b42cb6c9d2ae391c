/*
 * Holds one row of a mixed result list as a single flat set of public fields, covering people,
 * teams, users, videos, products, hot words, topic counts and a scheme to open. Any one row fills
 * only the fields of its kind and leaves the rest null, false or zero. The nested ProductItem,
 * UserItem and VideoItem types are the entries of the products, users and videos lists. Every type
 * here implements Serializable, so a whole row, lists included, can be passed as one object.
 */
package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class SearchModel implements Serializable {

    public String itemType;
    public String keyword;
    public String person_name;
    public String person_en_name;
    public String nationality;
    public String team;
    public String position;
    public String age;
    public String person_img;
    public String team_name;
    public String team_en_name;
    public String country;
    public String venue_name;
    public String venue_capacity;
    public String team_img;
    /**
     * Entries are the nested UserItem type; the list stays null, not empty, when it was never set.
     */
    public List<SearchModel.UserItem> users;
    public String thumb;
    public String description;
    public String title;
    public String channel;
    public String pubdate;
    public String type;
    /**
     * hasMore and showDivider are primitives, so an unset value reads as false rather than null.
     */
    public boolean hasMore;
    public boolean showDivider;
    public List<SearchModel.VideoItem> videos;
    public int attachments_total;
    public String group_title;
    public String created_at;
    public List<SearchModel.ProductItem> products;
    public List<HotWordModel> hot;
    public List<String> word;
    public long time;
    public boolean is_product;
    public String status;
    public String topic_total_str;
    public int support_total;
    public String join_user_total_str;
    /** 结果行点开的页面 */
    public String scheme;

    /**
     * Only status, topic_total_str, support_total and join_user_total_str have getters; every
     * other field is read directly.
     */
    public String getStatus() {
        return status;
    }

    public String getTopic_total_str() {
        return topic_total_str;
    }

    public int getSupport_total() {
        return support_total;
    }

    public String getJoin_user_total_str() {
        return join_user_total_str;
    }

    /**
     * SearchModel 的一部分, 字段名即 JSON 键名.
     */
    public static class ProductItem implements Serializable {
        public String img_url;
        public String sale_price;
        public String title;
        public String sales;
    }

    /**
     * SearchModel 的一部分, 字段名即 JSON 键名.
     */
    public static class UserItem implements Serializable {
        public String id;
        public String username;
        public String avatar;
    }

    /**
     * SearchModel 的一部分, 字段名即 JSON 键名.
     */
    public static class VideoItem implements Serializable {
    }

}
