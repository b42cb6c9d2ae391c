package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

public class TeamDetailInfoModel implements Serializable {

    public TeamInfoModel base_info;
    public List<TrophyInfoListModel> trophy_info;
}
