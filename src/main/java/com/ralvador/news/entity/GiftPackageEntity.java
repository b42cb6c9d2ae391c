/*
 * Wraps the list of GiftCategoryEntity groups along with an int default_team.
 */
package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class GiftPackageEntity implements Serializable {

    public List<GiftCategoryEntity> gift_category;
    /**
     * default_team is an int, while GiftEntity.team is a String, so comparing the two needs a
     * conversion.
     */
    public int default_team;

    public List<GiftCategoryEntity> getGift_category() {
        return gift_category;
    }

    public int getDefault_team() {
        return default_team;
    }

}
