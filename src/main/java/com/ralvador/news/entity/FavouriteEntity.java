/*
 * Holds one saved entry, which carries both an ArticleEntity and a TopicEntity reference together
 * with created_at, collection, destroy and scheme strings. Every member is read-only through its
 * getter.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class FavouriteEntity implements Serializable {

    public ArticleEntity article;
    /**
     * created_at stays a raw String, and this class never parses it.
     */
    public String created_at;
    public TopicEntity topic;
    public String collection;
    public String destroy;
    public String scheme;

    public ArticleEntity getArticle() {
        return article;
    }

    public String getCreated_at() {
        return created_at;
    }

    public TopicEntity getTopic() {
        return topic;
    }

    public String getCollection() {
        return collection;
    }

    public String getDestroy() {
        return destroy;
    }

    public String getScheme() {
        return scheme;
    }

}
