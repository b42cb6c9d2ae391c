/*
 * Holds header titles, a top string, StatisticDataModel rows, next_url and a description for one
 * statistics table.
 */
package com.ralvador.news.model.data;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class StatisticTemplateModel implements Serializable {

    public String[] header;
    public String top;
    public List<StatisticDataModel> data;
    public String next_url;
    public String description;

    public String getNext_url() {
        return next_url;
    }

    public String getDescription() {
        return description;
    }

    /**
     * data 不为空时才有效.
     */
    public boolean isVilid() {
        // Looks only at data: a table with header and next_url set but an empty list still reports
        // invalid.
        return !(data == null || data.isEmpty());
    }

}
