package com.ralvador.news.entity;

import java.io.Serializable;

public class TeamScheduleEntity implements Serializable {

    public String match_id;

    public String getMatch_id() {
        return match_id;
    }

}
