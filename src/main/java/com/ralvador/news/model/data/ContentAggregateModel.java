/*
 * Names a group and holds its AggregateDataModel entries.
 */
package com.ralvador.news.model.data;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class ContentAggregateModel implements Serializable {

    public String name;
    public List<AggregateDataModel> data;

    /**
     * data 不为空时才有效.
     */
    public boolean isVilid() {
        // A non-null empty list also fails, and the entries' own isVilid is never consulted.
        return !(data == null || data.isEmpty());
    }

}
