package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

public class GiftPackageEntity implements Serializable {

    public List<GiftCategoryEntity> gift_category;
    public int default_team;

    public List<GiftCategoryEntity> getGift_category() {
        return gift_category;
    }

    public int getDefault_team() {
        return default_team;
    }

}
