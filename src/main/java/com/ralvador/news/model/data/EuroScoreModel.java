/*
 * Holds one team row of a score table: sort, logo, id, name, total score, and five column strings
 * read through getCol1 to getCol5.
 */
package com.ralvador.news.model.data;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class EuroScoreModel implements Serializable {

    public String sort;
    public String team_logo;
    public String team_id;
    public String team_name;
    public String total_score;
    public String col1;
    public String col2;
    public String col3;
    public String col4;
    public String col5;

    /**
     * Getters exist only for the five col fields; the others are read directly.
     */
    public String getCol1() {
        return col1;
    }

    public String getCol2() {
        return col2;
    }

    public String getCol3() {
        return col3;
    }

    public String getCol4() {
        return col4;
    }

    public String getCol5() {
        return col5;
    }

}
