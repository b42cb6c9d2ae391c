/*
 * Groups GiftEntity items under one category id and name. pageCount is camelCase, unlike the other
 * keys, and it is the only field with a setter, so callers can fill it in after the category has
 * loaded.
 */
package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class GiftCategoryEntity implements Serializable {

    public String category_id;
    public List<GiftEntity> gift;
    public String category_name;
    /**
     * pageCount starts at 0 until setPageCount stores a value; none of the code here works it out
     * from the size of gift.
     */
    public int pageCount;

    public String getCategory_id() {
        return category_id;
    }

    public List<GiftEntity> getGift() {
        return gift;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

}
