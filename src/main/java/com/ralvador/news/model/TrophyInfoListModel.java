/*
 * Holds a trophy's name, total count and team name.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class TrophyInfoListModel implements Serializable {

    public String name;
    public int total;
    public String team_name;
}
