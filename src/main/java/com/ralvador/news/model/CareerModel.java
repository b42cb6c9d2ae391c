/*
 * One career entry: a team name with start and end dates, kept as the strings the server sent.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class CareerModel implements Serializable {

    public String start_date;
    public String end_date;
    public String team_name;
}
