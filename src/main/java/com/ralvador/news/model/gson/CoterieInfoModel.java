/*
 * Holds the three JSON sections of one server response: a PKTeamInfoModel under my_team, a
 * CoterieModel under group and a CoterieTeamModel under myteam.
 */
package com.ralvador.news.model.gson;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class CoterieInfoModel implements Serializable {

    public PKTeamInfoModel my_team;
    public CoterieModel group;
    public CoterieTeamModel myteam;

    public PKTeamInfoModel getMy_team() {
        return my_team;
    }

    public CoterieModel getGroup() {
        return group;
    }

    public CoterieTeamModel getMyteam() {
        return myteam;
    }

}
