package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

public class CoachDetailInfoModel implements Serializable {

    public List<CareerModel> career_info;
    public PlayerInfoModel base_info;
    public List<TrophyInfoListModel> trophy_info;
}
