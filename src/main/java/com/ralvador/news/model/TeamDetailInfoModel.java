/*
 * Pairs a team's base information, a TeamInfoModel, with its list of trophy entries.
 */
package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class TeamDetailInfoModel implements Serializable {

    public TeamInfoModel base_info;
    public List<TrophyInfoListModel> trophy_info;
}
