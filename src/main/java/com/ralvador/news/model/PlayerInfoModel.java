/*
 * Serializable set of string fields plus the nested tabs and team_info objects; serializing it
 * serializes both nested objects too.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class PlayerInfoModel implements Serializable {

    public DataTabsInfoModel tabs;
    public String person_name;
    public String person_en_name;
    public PlayerInfoModel.TeamInfo team_info;
    /**
     * age and date_of_birth are plain strings; no parsing or date type is applied here.
     */
    public String age;
    public String nationality;
    public String date_of_birth;
    public String info;
    public String name;
    public String person_logo;
    public String nationality_logo;

    public String getPerson_name() {
        return person_name;
    }

    public String getPerson_en_name() {
        return person_en_name;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public String getPerson_logo() {
        return person_logo;
    }

    public String getNationality_logo() {
        return nationality_logo;
    }

    /**
     * PlayerInfoModel 的一部分, 字段名即 JSON 键名.
     */
    public static class TeamInfo implements Serializable {
        /**
         * Two strings; TeamInfo implements Serializable so it can be serialized inside
         * PlayerInfoModel.
         */
        public String team_name;
        public String role;
    }

}
