package com.ralvador.news.model.gson;

import java.io.Serializable;

public class MajorTeamGsonModel implements Serializable {

    public String icon;
    public String color;
    public String avatar;
    public String name;
    public int channel_id;
    public int team_id;
    public String scheme;

    public MajorTeamGsonModel() {
    }

    public MajorTeamGsonModel(int channel_id) {
        this.channel_id = channel_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getTeam_id() {
        return team_id;
    }

    public String getScheme() {
        return scheme;
    }

}
