/*
 * Coach profile from the server: base info, a list of career entries and a list of trophy entries.
 */
package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class CoachDetailInfoModel implements Serializable {

    public List<CareerModel> career_info;
    public PlayerInfoModel base_info;
    public List<TrophyInfoListModel> trophy_info;
}
