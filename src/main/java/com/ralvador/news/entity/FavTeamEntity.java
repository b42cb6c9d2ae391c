/*
 * Serves as both a team container and a team item, because list holds more FavTeamEntity objects
 * of the same class. followed is the only field with a setter, so it is the one value callers
 * change on the client after loading. viewType is an int that stays 0 when it is not supplied.
 */
package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class FavTeamEntity implements Serializable {

    /**
     * This self-typed list lets a group entry nest its team entries, and those can in turn hold a
     * list of their own.
     */
    public List<FavTeamEntity> list;
    public boolean followed;
    public String short_name;
    public String logo;
    public int viewType;
    public String id;
    public String name;

    public List<FavTeamEntity> getList() {
        return list;
    }

    public boolean isFollowed() {
        return followed;
    }

    /**
     * Updates only the local flag; nothing here sends the change anywhere.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getLogo() {
        return logo;
    }

    public int getViewType() {
        return viewType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
