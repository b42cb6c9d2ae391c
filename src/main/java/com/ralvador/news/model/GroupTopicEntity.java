/*
 * Serves both as rows of a multi-type topic list, built with the two constructors, and as topic
 * data parsed from the server. A row can hold further GroupTopicEntity items in list, and parsed
 * data can nest topics under data.topic_list, so the type refers to itself. getItemType returns
 * the row layout through MultiItemEntity. Only itemType and highlight have setters.
 */
package com.ralvador.news.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 添加话题页的一行(分组标题或一组话题), 也是接口返回的话题数据; 字段名即 JSON 键名.
 */
public class GroupTopicEntity implements Serializable, MultiItemEntity {

    public int itemType;
    /**
     * Filled by the two-argument constructor; the other constructors leave it null.
     */
    public List<GroupTopicEntity> list;
    public String scheme;
    public GroupTopicEntity.TopicData data;
    public String title;
    public String logo_url;
    public String type;
    public int id;
    public boolean highlight;
    public boolean has_top_line;
    public String content;
    public String tag_text;
    public String tag_color;

    /**
     * Leaves every field at its default, for the parser to fill by key.
     */
    public GroupTopicEntity() {
    }

    /**
     * 平铺显示的一组话题.
     */
    public GroupTopicEntity(int itemType, List<GroupTopicEntity> list) {
        this.itemType = itemType;
        this.list = list;
    }

    /**
     * 分组标题行; has_top_line 为 true 时标题上方画分隔线.
     */
    public GroupTopicEntity(int itemType, String title, String logo_url, boolean has_top_line) {
        this.itemType = itemType;
        this.title = title;
        this.logo_url = logo_url;
        this.has_top_line = has_top_line;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<GroupTopicEntity> getList() {
        return list;
    }

    public String getScheme() {
        return scheme;
    }

    public GroupTopicEntity.TopicData getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public boolean isHas_top_line() {
        return has_top_line;
    }

    public String getContent() {
        return content;
    }

    public String getTag_text() {
        return tag_text;
    }

    public String getTag_color() {
        return tag_color;
    }

    /**
     * GroupTopicEntity 的一部分, 字段名即 JSON 键名.
     */
    public static class TopicData implements Serializable {
        /**
         * Each topic is itself a GroupTopicEntity, so parsed topics can go straight into list
         * rows.
         */
        public List<GroupTopicEntity> topic_list;

        public List<GroupTopicEntity> getTopic_list() {
            return topic_list;
        }

    }

}
