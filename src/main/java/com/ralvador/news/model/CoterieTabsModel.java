/*
 * A server response whose data key holds the list of coterie tabs.
 */
package com.ralvador.news.model;

import com.ralvador.news.model.gson.CoterieTabModel;
import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class CoterieTabsModel implements Serializable {

    public List<CoterieTabModel> data;
}
