/*
 * Holds a user's team summary parsed from server JSON: username, avatar, formation, tactical,
 * odds, a success flag, flat and failure strings and an unread_num count. Fields are public and
 * also reachable through getters; nothing validates or derives them.
 */
package com.ralvador.news.model.gson;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class CoterieTeamModel implements Serializable {

    public String username;
    public String avatar;
    public String formation;
    public String tactical;
    public String odds;
    public boolean success;
    public String flat;
    public String failure;
    public int unread_num;

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFormation() {
        return formation;
    }

    public String getTactical() {
        return tactical;
    }

    public String getOdds() {
        return odds;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getFlat() {
        return flat;
    }

    public String getFailure() {
        return failure;
    }

    public int getUnread_num() {
        return unread_num;
    }

}
