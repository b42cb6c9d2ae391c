/*
 * Holds a recharge reply parsed from JSON whose keys match the field names: a balance, a rate, a
 * default selection index and a list of CurrencyEntity products. Each product carries its price,
 * point, medal and id as strings. Both classes implement Serializable, so the whole list can
 * travel through Java serialization.
 */
package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class RechargeEntity implements Serializable {

    /**
     * Null if the reply had no product list; getProduct_list hands back this same reference, so
     * callers share one list.
     */
    public List<RechargeEntity.CurrencyEntity> product_list;
    public String balance;
    /**
     * Plain int, so it stays 0 when nothing sets it.
     */
    public int default_select;
    public String rate;

    public List<RechargeEntity.CurrencyEntity> getProduct_list() {
        return product_list;
    }

    public String getBalance() {
        return balance;
    }

    public int getDefault_select() {
        return default_select;
    }

    public String getRate() {
        return rate;
    }

    /**
     * RechargeEntity 的一部分, 字段名即 JSON 键名.
     */
    public static class CurrencyEntity implements Serializable {
        public String dqd_point;
        public String product_price;
        public String medal_time;
        public String medal_image;
        public String product_id;
        public String medal_title;

        public String getDqd_point() {
            return dqd_point;
        }

        public String getProduct_price() {
            return product_price;
        }

        public String getMedal_time() {
            return medal_time;
        }

        public String getMedal_image() {
            return medal_image;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getMedal_title() {
            return medal_title;
        }

    }

}
