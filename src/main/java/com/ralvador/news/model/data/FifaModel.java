/*
 * Holds one team's rank, logo, id, name, and current and previous values, all as strings.
 */
package com.ralvador.news.model.data;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class FifaModel implements Serializable {

    public String rank;
    public String team_logo;
    public String team_id;
    public String team_name;
    public String current_data;
    public String previous_data;
}
