package com.ralvador.news.model;

import java.io.Serializable;

public class TrophyInfoListModel implements Serializable {

    public String name;
    public int total;
    public String team_name;
}
