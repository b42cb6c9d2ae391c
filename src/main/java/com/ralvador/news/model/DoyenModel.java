package com.ralvador.news.model;

import java.io.Serializable;

public class DoyenModel implements Serializable {

    public String avatar;
    public int medal_id;

    public String getAvatar() {
        return avatar;
    }

    public int getMedal_id() {
        return medal_id;
    }

}
