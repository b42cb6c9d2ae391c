package com.ralvador.news.model.gson;

import java.io.Serializable;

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
