package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

public class FollowListModel implements Serializable {

    public String next;
    public List<RelationshipModel> data;
    public int total;
}
