package com.ralvador.news.model;

import java.io.Serializable;

public class ExtModel implements Serializable {

    public int score;
    public String option_content;
    public String player_id;

    public int getScore() {
        return score;
    }

    public String getOption_content() {
        return option_content;
    }

    public String getPlayer_id() {
        return player_id;
    }

}
