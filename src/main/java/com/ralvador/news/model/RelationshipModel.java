/*
 * Serializable record with counts, a nested RegionModel and a list of DescItem pairs; serializing
 * it serializes region and every DescItem too.
 */
package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class RelationshipModel implements Serializable {

    public String avatar;
    public String username;
    public String relation;
    public RegionModel region;
    public int followers_total;
    public String gender;
    public int id;
    public int viewType;
    public String liveday;
    public int following_total;
    /**
     * Title and content pairs; DescItem is Serializable so the list serializes with this object.
     */
    public List<RelationshipModel.DescItem> desc;
    public String medal_url;

    /**
     * relation is the only field with a setter; the rest are set directly.
     */
    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getId() {
        return id;
    }

    public String getMedal_url() {
        return medal_url;
    }

    /**
     * RelationshipModel 的一部分, 字段名即 JSON 键名.
     */
    public static class DescItem implements Serializable {
        public String title;
        public String content;
    }

}
