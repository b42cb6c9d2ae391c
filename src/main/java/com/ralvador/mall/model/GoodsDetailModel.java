/*
 * Serializable goods detail record holding an image URL, title, sale and list prices, a product
 * code and a list of groups, each with a title and a thumbnail. Fields are public and are also
 * read through plain getters; prices are kept as strings. Nothing is validated, so any field,
 * including the groups list, is null when it was never set.
 */
package com.ralvador.mall.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class GoodsDetailModel implements Serializable {

    public List<GoodsDetailModel.GroupsEntity> groups;
    public String show_img_url;
    public String title;
    public String sale_price;
    public String list_price;
    public String product_code;

    public List<GoodsDetailModel.GroupsEntity> getGroups() {
        return groups;
    }

    public String getShow_img_url() {
        return show_img_url;
    }

    public String getTitle() {
        return title;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getList_price() {
        return list_price;
    }

    public String getProduct_code() {
        return product_code;
    }

    /**
     * GoodsDetailModel 的一部分, 字段名即 JSON 键名.
     */
    public static class GroupsEntity implements Serializable {
        public String title;
        public String thumb;

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

    }

}
