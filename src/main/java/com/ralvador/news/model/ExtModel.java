/*
 * A score, an option text and a player id from the server, exposed by read-only getters. score
 * stays 0 if never set.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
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
