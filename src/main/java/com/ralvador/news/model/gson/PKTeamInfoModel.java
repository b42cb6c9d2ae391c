/*
 * Holds a user's PK team summary from server JSON, entirely as strings: username, avatar,
 * formation, tactical, score, win, draw, fail and unread. Getters return the fields unchanged, so
 * numeric values stay as text here.
 */
package com.ralvador.news.model.gson;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class PKTeamInfoModel implements Serializable {

    public String username;
    public String avatar;
    public String formation;
    public String tactical;
    public String score;
    public String win;
    public String draw;
    public String fail;
    public String unread;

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

    public String getScore() {
        return score;
    }

    public String getWin() {
        return win;
    }

    public String getDraw() {
        return draw;
    }

    public String getFail() {
        return fail;
    }

    public String getUnread() {
        return unread;
    }

}
