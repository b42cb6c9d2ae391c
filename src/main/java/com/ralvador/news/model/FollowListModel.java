/*
 * One page of relationships with a next-page cursor and a total count.
 */
package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class FollowListModel implements Serializable {

    public String next;
    public List<RelationshipModel> data;
    public int total;
}
